/*
 * Holds one part of a multipart form body and serialises it. toData writes a Content-Disposition
 * header with an optional filename, an optional Content-Type line and a blank line. It then
 * appends either the bytes read from filePath or the text value.
 */
package com.lorvotor.controls;

public class MultipartFormDataPart
{
	//#region Fields
	private String _contentType;
	private String _fileName;
	private String _filePath;
	private String _name;
	private String _value;
	//#endregion

	//#region Properties
	public String setName(String value)
	{
		this._name = value; return value;
	}
	public String getName()
	{
		return this._name;
	}

	public String setValue(String value)
	{
		this._value = value; return value;
	}
	public String getValue()
	{
		return this._value;
	}

	public String setFileName(String value)
	{
		this._fileName = value; return value;
	}
	public String getFileName()
	{
		return this._fileName;
	}

	public String setFilePath(String value)
	{
		this._filePath = value; return value;
	}
	public String getFilePath()
	{
		return this._filePath;
	}

	public String setContentType(String value)
	{
		this._contentType = value; return value;
	}
	public String getContentType()
	{
		return this._contentType;
	}
	//#endregion

	//#region Methods
	public byte[] toData()
	{
		String temp = "Content-Disposition: form-data; name=\"" + this.getName() + "\"";
		// The filename is added only when set: name "file" and filename "a.txt" give form-data;
		// name="file"; filename="a.txt".
		if (this.getFileName() != null) 
		{
			temp += "; filename=\"" + this.getFileName() + "\"";
		}
		temp += "\r\n";
		if (this.getContentType() != null) 
		{
			temp += "Content-Type: " + this.getContentType() + "\r\n";
		}
		// This blank line separates the headers from the body.
		temp += "\r\n";
		byte[] _data = NativeRequestUtility.utility().utf8EncodeString(temp);

		// A file path takes precedence, so when both are set the text value is ignored.
		if (this.getFilePath() != null) 
		{
			byte[] fileData = NativeRequestUtility.utility().readFile(this.getFilePath());
			_data = NativeRequestUtility.utility().appendNativeData(_data, fileData);
		} 
		else 
		{
			_data = NativeRequestUtility.utility().appendStringToNativeData(_data, this.getValue());
		}
		return _data;
	}
	//#endregion
}
