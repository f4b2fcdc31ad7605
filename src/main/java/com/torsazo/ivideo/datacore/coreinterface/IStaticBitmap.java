package com.torsazo.ivideo.datacore.coreinterface;

/**
 * 静态bitmap类型的标记接口
 * */
public interface IStaticBitmap {
}
