package com.talbera.util;

/**
 * int类型常量类 （记录一些常用到的int类型的数据）
 */
public interface IntConstants {
	
	/** 最大长度 */
	int MAX_SIZE = 200; 
	
	/** 默认值 */
	int DEFAULT_VALUE =1;

}
