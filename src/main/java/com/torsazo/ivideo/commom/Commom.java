package com.torsazo.ivideo.commom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 公共方法
 */
public class Commom {

	/**
	 * 通过序列化深拷贝对象，对象须实现Serializable，失败返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copyObjectBySerialize(T obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			T copy = (T) in.readObject();
			in.close();
			return copy;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
