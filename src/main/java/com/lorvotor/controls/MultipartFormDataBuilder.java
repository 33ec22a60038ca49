/*
 * Assembles a multipart form-data request body. build turns each attribute into a text part and
 * then adds one part named "file" that points at a file on disk. toData writes each part between
 * boundary lines and ends with the closing boundary.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MultipartFormDataBuilder
{
	//#region Fields
	private String boundary;
	private java.util.ArrayList parts;
	//#endregion

	//#region Constructor
	private MultipartFormDataBuilder()
	{
		this.parts = new java.util.ArrayList();
	}
	//#endregion

	//#region Methods
	public static MultipartFormDataBuilder build(String boundary, HashMap attributes, String filePath, String fileMimeType, String filename)
	{
		// The constructor is private, so build is the only way to get an instance.
		MultipartFormDataBuilder result = new MultipartFormDataBuilder();
		result.boundary = boundary;

		java.util.ArrayList keys = NativeRequestUtility.utility().getDictionaryKeys(attributes);
		for (int i = 0; i < keys.size(); i++ ) 
		{
			// Keys and values are cast to String, so a non-String entry raises ClassCastException.
			String key = (String)keys.get(i);
			MultipartFormDataPart dataPart = new MultipartFormDataPart();
			dataPart.setName(key);
			dataPart.setValue((String)attributes.get(key));
			result.parts.add(dataPart);
		}
		// The file part is always added last, after every attribute part.
		MultipartFormDataPart filePart = new MultipartFormDataPart();
		filePart.setName("file");
		filePart.setFilePath(filePath);
		filePart.setFileName(filename);
		filePart.setContentType(fileMimeType);
		result.parts.add(filePart);

		return result;
	}

	public byte[] toData()
	{
		NativeRequestUtility _utility = NativeRequestUtility.utility();
		byte[] _data = _utility.utf8EncodeString("");
		for (int i = 0; i < this.parts.size(); i++) 
		{
			// Each part is preceded by a boundary line and followed by CRLF. With boundary "b" and
			// one part the body is "--b\r\n<part>\r\n--b--\r\n".
			_data = _utility.appendStringToNativeData(_data, "--" + this.boundary + "\r\n");
			_data = _utility.appendNativeData(_data, ((MultipartFormDataPart)this.parts.get(i)).toData());
			_data = _utility.appendStringToNativeData(_data, "\r\n");
		}
		_data = _utility.appendStringToNativeData(_data, "--" + this.boundary + "--\r\n");
		return _data;
	}
	//#endregion
}
