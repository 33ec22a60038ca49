/*
 * Enumerates content types, each paired with an integer code from 0 to 6. valueOf maps a code back
 * to its constant and returns null for any code outside that range.
 */
package com.lorvotor.controls;

public enum SessionContentType
{
	JSON(0),

	XML(1),

	SOAP_XML(2),

	URLENCODE_FORM(3),

	AMAZON_JSON(4),

	MULTIPART_FORM_DATA(5),

	NONE(6);

	private int _value;

	SessionContentType(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}

	public static SessionContentType valueOf(int value)
	{
		SessionContentType enumField = null;
		switch (value)
		{
		case 0:
			enumField = JSON;
			break;
		case 1:
			enumField = XML;
			break;
		case 2:
			enumField = SOAP_XML;
			break;
		case 3:
			enumField = URLENCODE_FORM;
			break;
		case 4:
			enumField = AMAZON_JSON;
			break;
		case 5:
			enumField = MULTIPART_FORM_DATA;
			break;
		case 6:
			enumField = NONE;
			break;

		}
		return enumField;
	}
}
