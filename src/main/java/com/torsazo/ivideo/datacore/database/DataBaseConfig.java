/*
 * Shared constants for the database module: the database file name and the schema version number.
 */
package com.torsazo.ivideo.datacore.database;

/**
 * 这是一个DataBase模块的一些公用常量设定
 * 的类。
 * */
public class DataBaseConfig {
	public final static String DATABASE_NAME = "ivideo";
	public final static int DATABASE_VERSION = 1;//版本号
}
