/*
 * Creates objects from a class name by reflection; the cast to T is unchecked, so a type mismatch
 * shows up only where the caller uses the result.
 */
package com.torsazo.ivideo.datacore.factory;

/**
 * 按类名反射创建对象
 */
public class BaseFactory<T> {

	/**
	 * 用无参构造方法创建className的实例，失败返回null
	 */
	@SuppressWarnings("unchecked")
	public T getInstance(String className) {
		try {
			return (T) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
