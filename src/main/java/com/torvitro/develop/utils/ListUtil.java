/*
 * Static list helpers: a random reordering into a new list, and conversion of a string array to an
 * ArrayList. Both return null for null input.
 */
package com.torvitro.develop.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List操作工具类
 * list打乱顺序、String数组转List
 */
public class ListUtil {
    /**
	 * 打乱list
	 * @param list
	 */
    public static <T> List<T> disruptList(List<T> list){
    	if(list!=null){
	    	List<T> pack = new ArrayList<T>(list);
			List<T> result = new ArrayList<T>();
			// 初始化所有卡片的池子

			final int NUM_CARDS = pack.size();

			while (pack.size() > 0) {
				// Picks a remaining index; with 4 items and Math.random() 0.3, 0.3*4*100 = 120 and
				// 120 % 4 = 0 takes the first. The caller's list is copied and left unchanged.
				int random = (int) (Math.random() * (double) NUM_CARDS * 100d);
				random = random % pack.size();
				result.add(pack.remove(random));
			}
			return result;
    	}
		return null;
    }
    
    /**
	 * 将String数组转化为List
	 * @param strs
	 * @return
	 */
	public static List<String> stringsToList(String[] strs){
		if ( strs != null ) {
			// Copied into an ArrayList so the result can grow, unlike the fixed-size view from
			// Arrays.asList.
			List<String> list = new ArrayList<String>( Arrays.asList(strs) );
			return list;
		}
		return null;
	}

}
