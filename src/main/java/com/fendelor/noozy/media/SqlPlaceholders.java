/*
 * Builds the comma-separated "?" list for binding a given number of SQL arguments: 3 gives
 * "?,?,?", and 0 gives an empty string.
 */
package com.fendelor.noozy.media;

public class SqlPlaceholders {
	public static String makeSqlPlaceholders(int numberOfArgs){
		StringBuilder sb;
		String sqlPlaceholders;
		
		if(numberOfArgs == 0) {
			sqlPlaceholders = "";
		} else {
			sb = new StringBuilder();
	          sb.append("?");
	          
	          for (int i = 1; i < numberOfArgs; i++) {
	             sb.append(",?");
	          }
	          
	         sqlPlaceholders = sb.toString();
		 }
		
		return sqlPlaceholders;
	}
}
