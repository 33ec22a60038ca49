/*
 * Base for requests signed with AWS Signature Version 4; a subclass supplies only
 * resolveActualAction. resolveAuthorization builds a canonical request from the method, URI,
 * sorted query string, headers and payload hash. It then forms a string to sign and signs it with
 * HMAC-SHA256 using a key derived from the secret, date, region and service. The first
 * resolveDateTime call fixes the timestamp in _dateTime, and the date header, scope and signature
 * all share it afterwards. Requests default to GET with JSON content.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public abstract class AmazonCloudRequestBase extends SessionRequestBase
{
    // Supplies the access key id, the secret key and the session token header; it must be non-null
    // before any signing or header call.
    AmazonCredentials _credentials;
    // Cached UTC timestamp, set on first use and never reset, so every part of one instance's
    // signature and headers uses a single time.
    String _dateTime;

    public AmazonCloudRequestBase(String dataSourceDescription, AmazonCredentials credentials,
                                  RequestSuccessBlock successBlock, RequestErrorBlock errorBlock)
    {
        super(dataSourceDescription, successBlock, errorBlock);

        _credentials = credentials;
    }

    @Override
    public String resolveBaseURL()
    {
        return "https://signing-api.example/";
    }

    @Override
    public String resolveAction()
    {
        return resolveStaging() + resolveActualAction();
    }

    public String resolveStaging()
    {
        return "";
    }

    public String resolveRegion()
    {
        return "us-west-2";
    }

    // The first eight characters of the timestamp, which in ISO 8601 basic form are year, month
    // and day, used in the scope and key derivation.
    public String resolveDate()
    {
        return resolveDateTime().substring(0, 8);
    }

    public String resolveDateTime()
    {
        if (_dateTime == null)
            _dateTime = DateUtility.convertDateToISO8601Basic(DateUtility.convertLocalTimeToUTC(DateUtility.now()));

        return _dateTime;
    }

    private String resolveCanonicalURI()
    {
        return "/" + resolveAction();
    }

    // Null or empty params give an empty string; otherwise keys are sorted so the result does not
    // depend on HashMap iteration order.
    private String resolveCanonicalQueryString()
    {
        HashMap p = resolveParams();
        String params = "";

        if (p != null && p.size() != 0)
        {
            ArrayList sortedKeys = NativeRequestUtility.utility().getSortedDictionaryKeys(p);

            params = buildParams(sortedKeys, p, true);
        }

        return params;
    }

    // Takes the text between the scheme prefix and the next slash of resolveBaseURL.
    private String resolveHost()
    {
        return NativeRequestUtility.utility().findInString(resolveBaseURL(), "https://", "/");
    }

    // Header names are lowercase and each line ends in a newline; the names and their order must
    // match resolveSignedHeaders.
    private String resolveCanonicalHeaders()
    {
        String val = "content-type:" + getContentTypeString() + "\n" +
                "host:" + resolveHost() + "\n" +
                "x-amz-date:" + resolveDateTime() + "\n";

        return val;
    }

    private String resolveSignedHeaders()
    {
        return "content-type;host;x-amz-date";
    }

    private String resolveService()
    {
        return "execute-api";
    }

    private String hashString(String val)
    {
        return hashAndEncrypt(val, _credentials.getSecretKey(), resolveRegion(), resolveDate(), resolveService());
    }

    private String hashAndEncrypt(String stringToSign, String secretKey, String region, String dateStamp, String service)
    {
        byte[] signature = NativeRequestUtility.utility()
                .hmacSHA256(stringToSign, deriveSigningKey(secretKey, region, dateStamp, service));
        return NativeRequestUtility.utility().toHexString(signature);
    }

    // Chains four HMAC-SHA256 steps, each output keying the next: "AWS4" plus the secret keys the
    // date, then region, service and the literal "aws4_request".
    private byte[] deriveSigningKey(String awsSecretAccessKey, String region, String date, String service)
    {
        byte[] hashKey = NativeRequestUtility.utility().utf8EncodeString("AWS4" + awsSecretAccessKey);
        byte[] hashDate = NativeRequestUtility.utility().hmacSHA256(date, hashKey);
        byte[] hashRegion = NativeRequestUtility.utility().hmacSHA256(region, hashDate);
        byte[] hashService = NativeRequestUtility.utility().hmacSHA256(service, hashRegion);
        return NativeRequestUtility.utility().hmacSHA256("aws4_request", hashService);
    }

    private String resolveHashedHexedRequestPayload()
    {
        String payload = resolvePostContent();

        // A missing body is hashed as the empty string, so a GET still gets a payload hash.
        if (payload == null)
            payload = "";

        // the request body, hashed and hex-encoded

        return NativeRequestUtility.utility().hash(payload);
    }

    // Joins the six parts with newlines and returns their hash, because the string to sign embeds
    // only that hash.
    private String resolveCanonicalRequest()
    {
        String val = getHTTPMethodString() + "\n" +
                resolveCanonicalURI() + "\n" +
                resolveCanonicalQueryString() + "\n" +
                resolveCanonicalHeaders() + "\n" +
                resolveSignedHeaders() + "\n" +
                resolveHashedHexedRequestPayload();

        return NativeRequestUtility.utility().hash(val);
    }

    private String resolveAlgorithm()
    {
        return "AWS4-HMAC-SHA256";
    }

    // The string to sign holds the algorithm, timestamp, scope and canonical-request hash, one per
    // line; hashString signs it with the derived key and hex-encodes the result.
    private String resolveSignature()
    {
        String val = resolveAlgorithm() + "\n" +
                resolveDateTime() + "\n" +
                resolveScope() + "\n" +
                resolveCanonicalRequest();

        return hashString(val);
    }

    private String resolveScope()
    {
        return resolveDate() + "/" + resolveRegion() + "/" + resolveService() + "/aws4_request";
    }

    // The header fields read the same cached timestamp, so the x-amz-date they send matches the
    // one signed here on this instance.
    @Override
    public String resolveAuthorization()
    {
        return resolveAlgorithm() + " Credential=" + _credentials.getAccessKeyId() + "/" + resolveScope() + ", SignedHeaders="
                + resolveSignedHeaders() + ", Signature=" + resolveSignature();
    }

    @Override
    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = new HashMap();
        headers.put("X-AMZ-DATE", resolveDateTime());
        headers.put("x-amz-security-token", _credentials.getSessionToken());

        return headers;
    }

    @Override
    public SessionContentType resolveContentType()
    {
        return SessionContentType.JSON;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }


    public abstract String resolveActualAction();
}
