/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.torsazo.ivideo.portal;

public interface IPortal
{
}
