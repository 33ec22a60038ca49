/*
 * Builds the SOAP XML strings for a token-issuing exchange and for organization-service calls.
 * Each method joins fixed markup with values placed through NativeRequestUtility.stringFormat,
 * where each map's key is the placeholder text it fills. getAuthorizationEnvelope produces a whole
 * envelope on its own. getAuthorizationHeader returns only an s:Header and the Retrieve methods
 * return only an s:Body, which DynamicsSoapRequestBase.resolveEnvelope joins inside one envelope
 * that declares the s and a prefixes. The two fetch builders return the htmlEncodeString form of
 * their XML, and getRetrieveMultipleRequest places that text inside b:Query. All methods are
 * static and keep no state.
 */
package com.lorvotor.controls;

public class DynamicsSoapBodies
{
	// escapes text placed inside XML element content
	private static String escapeXml(String value)
	{
		// null comes back as null rather than as an empty string, so a null username or password
		// reaches stringFormat unchanged.
		if (value == null)
		{
			return null;
		}
		// "&" must be replaced first, or the "&" inside entities made by later steps would be
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c" and not "a&amp;lt;b&amp;c".
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public static String getAuthorizationEnvelope(String crmBase, String username, String password)
	{
		// The host must match a known name exactly: "crm4.dynamics.com" yields
		// "crmemea:dynamics.com", which becomes "urn:crmemea:dynamics.com" in the AppliesTo
		// address below, while null or an unlisted host gives the crmna form.
		String urnAddress = DynamicsSoapHelpers.getOnlineUrn(crmBase);

		String soapXML = "";
		NativeRequestUtility utility = NativeRequestUtility.utility();
		soapXML = soapXML + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";

		soapXML = soapXML + "<s:Header>";

		soapXML = soapXML + "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>";
		java.util.HashMap guidDict = new java.util.HashMap();
		// The MessageID and the UsernameToken Id below each draw their own generateUID value.
		guidDict.put("{0:s}", utility.generateUID());
		soapXML = soapXML + utility.stringFormat("<a:MessageID>urn:uuid:{0:s} </a:MessageID>", guidDict);
		soapXML = soapXML + "<a:ReplyTo>";
		soapXML = soapXML + "<a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>";
		soapXML = soapXML + "</a:ReplyTo>";
		soapXML = soapXML + "<a:To s:mustUnderstand=\"1\">https://login.microsoftonline.com/RST2.srf</a:To>";

		// username/password token
		soapXML = soapXML + "<o:Security s:mustUnderstand=\"1\" xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">";
		soapXML = soapXML + "<u:Timestamp u:Id=\"_0\">";
		java.util.HashMap dateDict = new java.util.HashMap();
		// Created and Expires each read DateUtility.now() separately, and the Expires call passes
		// an extra argument of 1 to convertDateToRFC3339.
		dateDict.put("{0:s}", DateUtility.convertDateToRFC3339(DateUtility.now()));
		soapXML = soapXML + utility.stringFormat("<u:Created>{0:s}</u:Created>", dateDict);
		java.util.HashMap datePlusHourDict = new java.util.HashMap();
		datePlusHourDict.put("{0:s}", DateUtility.convertDateToRFC3339(DateUtility.now(), 1));
		soapXML = soapXML + utility.stringFormat("<u:Expires>{0:s}</u:Expires>", datePlusHourDict);
		soapXML = soapXML + "</u:Timestamp>";
		java.util.HashMap guidDict1 = new java.util.HashMap();
		guidDict1.put("{0:s}", utility.generateUID());
		soapXML = soapXML + utility.stringFormat("<o:UsernameToken u:Id=\"uuid-{0:s}-1\">", guidDict1);
		java.util.HashMap usernameDict = new java.util.HashMap();
		// The username is escaped so that characters such as & or < in it cannot break the
		// element; the password below is handled the same way.
		usernameDict.put("{0:s}", escapeXml(username));
		soapXML = soapXML + utility.stringFormat("<o:Username>{0:s}</o:Username>", usernameDict);
		java.util.HashMap passwordDict = new java.util.HashMap();
		passwordDict.put("{0:s}", escapeXml(password));
		soapXML = soapXML + utility.stringFormat("<o:Password>{0:s}</o:Password>", passwordDict);
		soapXML = soapXML + "</o:UsernameToken>";
		soapXML = soapXML + "</o:Security>";
		soapXML = soapXML + "</s:Header>";
		soapXML = soapXML + "<s:Body>";
		soapXML = soapXML + "<trust:RequestSecurityToken xmlns:trust=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">";
		soapXML = soapXML + "<wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">";
		soapXML = soapXML + "<a:EndpointReference>";

		java.util.HashMap urnAddressDict = new java.util.HashMap();
		urnAddressDict.put("{0:s}", urnAddress);
		soapXML = soapXML + utility.stringFormat("<a:Address>urn:{0:s}</a:Address>", urnAddressDict);
		soapXML = soapXML + "</a:EndpointReference>";
		soapXML = soapXML + "</wsp:AppliesTo>";
		soapXML = soapXML + "<trust:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</trust:RequestType>";
		soapXML = soapXML + "</trust:RequestSecurityToken>";
		soapXML = soapXML + "</s:Body>";
		soapXML = soapXML + "</s:Envelope>";

		return soapXML;
	}

	/**
	 * Returns just the s:Header element, so its s and a prefixes depend on the enclosing envelope;
	 * resolveEnvelope supplies one that declares both.
	 */
	public static String getAuthorizationHeader(String baseUrl, String keyIdentifier, String token0, String token1, String action)
	{
		NativeRequestUtility utility = NativeRequestUtility.utility();
		String crmRoot = baseUrl;
		if (utility.stringEndsWith(baseUrl, "/"))
		{
			crmRoot = utility.stringSubstring(baseUrl, 0, baseUrl.length() - 1);
		}
		String soapXML = "";
		soapXML = soapXML + "<s:Header>";
		java.util.HashMap actionDict = new java.util.HashMap();
		actionDict.put("{0:s}", action);
		// action is appended to the IOrganizationService contract path, so "Execute" gives
		// .../IOrganizationService/Execute.
		soapXML = soapXML + utility.stringFormat("<a:Action s:mustUnderstand=\"1\">http://schemas.microsoft.com/xrm/2011/Contracts/Services/IOrganizationService/{0:s}</a:Action>", actionDict);

		soapXML = soapXML + "<Security xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">";
		soapXML = soapXML + "<EncryptedData Id=\"Assertion0\" Type=\"http://www.w3.org/2001/04/xmlenc#Element\" xmlns=\"http://www.w3.org/2001/04/xmlenc#\">";
		soapXML = soapXML + "<EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#tripledes-cbc\"/>";
		soapXML = soapXML + "<ds:KeyInfo xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">";
		soapXML = soapXML + "<EncryptedKey>";
		soapXML = soapXML + "<EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p\"/>";
		soapXML = soapXML + "<ds:KeyInfo Id=\"keyinfo\">";
		soapXML = soapXML + "<wsse:SecurityTokenReference xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">";
		java.util.HashMap keyIdentifierDict = new java.util.HashMap();
		// keyIdentifier fills the SecurityTokenReference inside the encrypted key's KeyInfo.
		keyIdentifierDict.put("{0:s}", keyIdentifier);
		soapXML = soapXML + utility.stringFormat("<wsse:KeyIdentifier EncodingType =\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\" ValueType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier\">{0:s}</wsse:KeyIdentifier>", keyIdentifierDict);
		soapXML = soapXML + "</wsse:SecurityTokenReference>";
		soapXML = soapXML + "</ds:KeyInfo>";
		soapXML = soapXML + "<CipherData>";
		java.util.HashMap token0Dict = new java.util.HashMap();
		// token0 is the CipherValue of the inner EncryptedKey, while token1 below is the
		// CipherValue of the outer EncryptedData; swapping them puts each value in the other
		// element.
		token0Dict.put("{0:s}", token0);
		soapXML = soapXML + utility.stringFormat("<CipherValue>{0:s}</CipherValue>", token0Dict);
		soapXML = soapXML + "</CipherData>";
		soapXML = soapXML + "</EncryptedKey>";
		soapXML = soapXML + "</ds:KeyInfo>";
		soapXML = soapXML + "<CipherData>";
		java.util.HashMap token1Dict = new java.util.HashMap();
		token1Dict.put("{0:s}", token1);
		soapXML = soapXML + utility.stringFormat("<CipherValue>{0:s}</CipherValue>", token1Dict);
		soapXML = soapXML + "</CipherData>";
		soapXML = soapXML + "</EncryptedData>";
		soapXML = soapXML + "</Security>";
		java.util.HashMap guidDict = new java.util.HashMap();
		guidDict.put("{0:s}", utility.generateUID());
		soapXML = soapXML + utility.stringFormat("<a:MessageID>urn:uuid:{0:s}</a:MessageID>", guidDict);
		soapXML = soapXML + "<a:ReplyTo>";
		soapXML = soapXML + "<a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>";
		soapXML = soapXML + "</a:ReplyTo>";
		java.util.HashMap crmRootDict = new java.util.HashMap();
		crmRootDict.put("{0:s}", crmRoot);
		soapXML = soapXML + utility.stringFormat("<a:To s:mustUnderstand=\"1\">{0:s}/XRMServices/2011/Organization.svc</a:To>", crmRootDict);
		soapXML = soapXML + "</s:Header>";

		return soapXML;
	}

	/**
	 * Counts attributeName under the alias 'count', and fetchXmlBody is appended right after that
	 * attribute inside the entity element as raw FetchXML, such as filters. For example, entity
	 * "account", attribute "accountid" and distinct false give <fetch aggregate='true'
	 * distinct="false"><entity name='account'><attribute name='accountid' aggregate='count'
	 * alias='count'/> followed by the body and the closing tags, before encoding.
	 */
	public static String getFetchXmlAggregateRequest(String entity, String attributeName, String fetchXmlBody, boolean distinct)
	{
		String distinctString = distinct ? "true" : "false";

		String soapXML = "";
		NativeRequestUtility utility = NativeRequestUtility.utility();
		java.util.HashMap fetchDistinctDict = new java.util.HashMap();
		fetchDistinctDict.put("{0:s}", distinctString);
		soapXML = soapXML + utility.stringFormat("<fetch aggregate=\'true\' distinct=\"{0:s}\">", fetchDistinctDict);
		java.util.HashMap entityDict = new java.util.HashMap();
		entityDict.put("{0:s}", entity);
		soapXML = soapXML + utility.stringFormat("<entity name=\'{0:s}\'>", entityDict);
		java.util.HashMap aggregateDict = new java.util.HashMap();
		aggregateDict.put("{0:s}", attributeName);
		aggregateDict.put("{1:s}", fetchXmlBody);
		soapXML = soapXML + utility.stringFormat("<attribute name=\'{0:s}\' aggregate=\'count\' alias=\'count\'/>{1:s}", aggregateDict);
		soapXML = soapXML + "</entity>";
		soapXML = soapXML + "</fetch>";

		// Callers get the htmlEncodeString form of the whole fetch element;
		// getRetrieveMultipleRequest copies queryXml into b:Query without changing it.
		return utility.htmlEncodeString(soapXML);
	}

	public static String getFetchXmlRequest(String entity, String attributesXml, int count, int page, String pageCookie, boolean distinct)
	{
		// A null cookie becomes empty, so the tag is written with paging-cookie="" when no cookie
		// is held.
		if (pageCookie == null)
		{
			pageCookie = "";
		}

		String distinctString = distinct ? "true" : "false";

		String soapXML = "";
		NativeRequestUtility utility = NativeRequestUtility.utility();
		java.util.HashMap fetchDict = new java.util.HashMap();
		fetchDict.put("{0:s}", distinctString);
		// count and page are turned into strings for the {1:d} and {2:d} placeholders. With
		// distinct true, count 50 and page 2 the tag reads distinct="true"
		// returntotalrecordcount="true" count="50" page="2".
		fetchDict.put("{1:d}", utility.objectToString(count));
		fetchDict.put("{2:d}", utility.objectToString(page));
		fetchDict.put("{3:s}", pageCookie);
		soapXML = soapXML + utility.stringFormat("<fetch version=\"1.0\" output-format=\"xml-platform\" mapping=\"logical\" distinct=\"{0:s}\" returntotalrecordcount=\"true\" count=\"{1:d}\" page=\"{2:d}\" paging-cookie=\"{3:s}\">", fetchDict);

		java.util.HashMap entityDict = new java.util.HashMap();
		entityDict.put("{0:s}", entity);
		// attributesXml is inserted as given between the entity tags, so it must already be
		// well-formed child elements such as attribute or filter.
		entityDict.put("{1:s}", attributesXml);
		soapXML = soapXML + utility.stringFormat("<entity name=\"{0:s}\">{1:s}</entity>", entityDict);
		soapXML = soapXML + "</fetch>";

		return utility.htmlEncodeString(soapXML);
	}

	/**
	 * Returns only the s:Body of an Execute call for RetrieveAllEntities, asking for entity-level
	 * metadata with RetrieveAsIfPublished true; the header and envelope come from resolveEnvelope.
	 */
	public static String getRetrieveALLEntitiesRequest()
	{
		String soapXML = "";
		soapXML = soapXML + "<s:Body>";
		soapXML = soapXML + "<Execute xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">";
		soapXML = soapXML + "<request i:type=\"a:RetrieveAllEntitiesRequest\" xmlns:a=\"http://schemas.microsoft.com/xrm/2011/Contracts\">";
		soapXML = soapXML + "<a:Parameters xmlns:b=\"http://schemas.datacontract.org/2004/07/System.Collections.Generic\">";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<b:key>EntityFilters</b:key> ";
		soapXML = soapXML + "<b:value i:type=\"c:EntityFilters\" xmlns:c=\"http://schemas.microsoft.com/xrm/2011/Metadata\">Entity</b:value>";
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType> ";
		soapXML = soapXML + "<b:key>RetrieveAsIfPublished</b:key>";
		soapXML = soapXML + "<b:value i:type=\"c:boolean\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">true</b:value>";
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "</a:Parameters>";
		soapXML = soapXML + "<a:RequestId i:nil=\"true\" />";
		soapXML = soapXML + "<a:RequestName>RetrieveAllEntities</a:RequestName>";
		soapXML = soapXML + "</request>";
		soapXML = soapXML + "</Execute>";
		soapXML = soapXML + "</s:Body>";

		return soapXML;
	}

	/**
	 * Looks up one entity by its LogicalName and asks for its entity, attribute, privilege and
	 * relationship metadata; unlike the all-entities body, RetrieveAsIfPublished is false here.
	 */
	public static String getRetrieveEntityRequest(String entity)
	{
		String soapXML = "";
		NativeRequestUtility utility = NativeRequestUtility.utility();
		soapXML = soapXML + "<s:Body>";
		soapXML = soapXML + "<Execute xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">";
		soapXML = soapXML + "<request i:type=\"a:RetrieveEntityRequest\" xmlns:a=\"http://schemas.microsoft.com/xrm/2011/Contracts\">";
		soapXML = soapXML + "<a:Parameters xmlns:b=\"http://schemas.datacontract.org/2004/07/System.Collections.Generic\">";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<b:key>EntityFilters</b:key> ";
		soapXML = soapXML + "<b:value i:type=\"c:EntityFilters\" xmlns:c=\"http://schemas.microsoft.com/xrm/2011/Metadata\">Entity Attributes Privileges Relationships</b:value>";
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<b:key>MetadataId</b:key>";
		soapXML = soapXML + "<b:value i:type=\"c:guid\" xmlns:c=\"http://schemas.microsoft.com/2003/10/Serialization/\">00000000-0000-0000-0000-000000000000</b:value>";
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<b:key>RetrieveAsIfPublished</b:key>";
		soapXML = soapXML + "<b:value i:type=\"c:boolean\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">false</b:value>";
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "<b:key>LogicalName</b:key>";
		java.util.HashMap entityDict = new java.util.HashMap();
		entityDict.put("{0:s}", entity);
		soapXML = soapXML + utility.stringFormat("<b:value i:type=\"c:string\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">{0:s}</b:value>", entityDict);
		soapXML = soapXML + "</a:KeyValuePairOfstringanyType>";
		soapXML = soapXML + "</a:Parameters>";
		soapXML = soapXML + "<a:RequestId i:nil=\"true\" />";
		soapXML = soapXML + "<a:RequestName>RetrieveEntity</a:RequestName>";
		soapXML = soapXML + "</request>";
		soapXML = soapXML + "</Execute>";
		soapXML = soapXML + "</s:Body>";

		return soapXML;
	}

	public static String getRetrieveMultipleRequest(String queryXml, boolean useQueryExpression)
	{
		String soapXML = "";
		NativeRequestUtility utility = NativeRequestUtility.utility();
		soapXML = soapXML + "<s:Body>";
		soapXML = soapXML + "<RetrieveMultiple xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">";
		// When useQueryExpression is true, queryXml is copied directly as the child of
		// RetrieveMultiple, so it must be a complete query element. Otherwise it is wrapped as a
		// FetchExpression and placed in b:Query, where the fetch builders' encoded output goes.
		if (useQueryExpression)
		{
			soapXML = soapXML + queryXml;
		}
		else
		{
			soapXML = soapXML + "<query i:type=\"b:FetchExpression\" xmlns:b=\"http://schemas.microsoft.com/xrm/2011/Contracts\">";
			java.util.HashMap fetchXmlDict = new java.util.HashMap();
			fetchXmlDict.put("{0:s}", queryXml);
			soapXML = soapXML + utility.stringFormat("<b:Query>{0:s}</b:Query>", fetchXmlDict);
			soapXML = soapXML + "</query>";
		}
		soapXML = soapXML + "</RetrieveMultiple>";
		soapXML = soapXML + "</s:Body>";

		return soapXML;
	}
}
