package com.zalbevik.gcsupplier.net;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.interfaces.OnUploadSuccess;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*****************************************************************************
 * Description : 上传头像图片，上传成功后把本地图片路径交给 OnUploadSuccess
 ****************************************************************************/
public class AvatarPostUploadUtil {

	/**
	 * 返回 http 状态码（读不到文件或失败为 0）
	 */
	public static int formUpload(String url, String filePath, OnUploadSuccess upSuccessListener) {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		try {
			files.put("file", DataUtil.readFile(new File(filePath)));
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("accessToken", MyApplication.getInstance().access_token);
		int status = HttpPostUploadUtil.formUpload(url, null, fields, files);
		if (status == 200 && upSuccessListener != null) {
			upSuccessListener.onSuccess(filePath);
		}
		return status;
	}
}
