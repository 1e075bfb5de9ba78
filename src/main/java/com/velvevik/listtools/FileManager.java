/*
 * Returns the local directory path for saved files by appending FILE_DIR to CommonUtil's root file
 * path.
 */
package com.velvevik.listtools;

public class FileManager {
	public static final String FILE_DIR = "ypfile/";

	/**
	 * 获取文件保存本地路径
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + FILE_DIR;
		} else {
			return CommonUtil.getRootFilePath() + FILE_DIR;
		}

	}

}
