/*
 * Declares an empty class with no members.
 */
package com.torsazo.dlna.listener;

public class ControlPointRegister {
}
