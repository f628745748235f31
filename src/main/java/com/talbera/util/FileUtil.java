package com.talbera.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {
		
	/**
	 * 删除文件
	 * 
	 * @param path 将要删除的文件(文件夹)路径
	 * @return 文件(文件夹)已经删除返回true
	 */
	public static boolean delete(final String path) {
		return delete(new File(path));
	}
	
	/**
	 * 删除文件
	 * 
	 * @param file 将要删除的文件(文件夹)
	 * @return 文件(文件夹)已经删除返回true
	 */
	public static boolean delete(File file) {
		// Children are deleted before their directory, since a non-empty directory cannot be
		// deleted. The result is true only if every delete succeeded. A missing path returns
		// false, and so does an unlistable directory, before anything is removed.
		boolean result = true;
		
		if (file.exists()) {
			// 递归删除子目录
			if (file.isDirectory()) {
				
				File[] children = file.listFiles();	
				if (children == null) {
					return false;
				}
				
				for (File child : children) {
					result &= delete(child);
				}
				
				result &= file.delete();
			} else {
				result &= file.delete();
			}			
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 获取文件夹大小
	 * 
	 * @param path 目录路径
	 * @return 返回文件目录占用的空间
	 */
	public static long getSize(String path) {
		return getSize(new File(path));
	}
	
	/**
	 * 获取文件夹大小
	 * 
	 * @param file 目录路径
	 * @return 返回文件目录占用的空间
	 */
	public static long getSize(File file) {
		// Only files beneath the path are summed. A plain file path gives 0 because listFiles
		// returns null for it. A null or missing path also gives 0.
		long size = 0;
		if (file != null && file.exists()) {
			File[] flist = file.listFiles();
			if (flist != null){
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size += getSize(flist[i]);
					} else {
						size += flist[i].length();
					}
				}
			}
		}
		
		return size;
	}
}
