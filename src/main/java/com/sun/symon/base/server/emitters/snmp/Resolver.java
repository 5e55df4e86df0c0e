package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.utility.UcURL;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The Resolver separates snmp urls into an IP address, a port number, an
 * snmp context and an oid, and builds a cache key for each oid. Urls that
 * name a module or symbol instead of an oid are looked up in the finder's
 * caches; whatever is not cached is queried from the finder over snmp.
 */
class Resolver implements ScRequestSinkInterface {
    private static final int TYPE_INT      = 0;
    private static final int TYPE_STR      = 1;
    private static final int TYPE_OID      = 2;
    private static final int TYPE_IP       = 3;
    private static final int TYPE_ZERO     = 4;
    /**
     * Flag bit added to a base type by a leading "+" in a type name. The base types stay below 8,
     * so the bit never collides with them. For example "+str" parses to 9.
     */
    private static final int TYPE_WITH_LEN = 8;

    private static Hashtable typeLookup;

    static {
        typeLookup = new Hashtable();
        typeLookup.put("int", new Integer(TYPE_INT));
        typeLookup.put("str", new Integer(TYPE_STR));
        typeLookup.put("oid", new Integer(TYPE_OID));
        typeLookup.put("ip",  new Integer(TYPE_IP));
        typeLookup.put("0",   new Integer(TYPE_ZERO)); // Only allow scalars
    }

    SeSnmpFinder finder;

    // The resultHandler passed in to the Resolver constructor.
    SeSnmpFinder.ResultCallback resultHandler;

    private InetAddress ip;
    private int port;
    private String context;

    private String[] oids;
    private String[] keys;

    // if any of the oids don't exist in the finder subpath cache, we have to
    // request them over the wire. Each uncached oid has a query url and a
    // handler for processing the response that retrieves it:
    private String[] queryUrls;
    private QueryResponseHandler[] queryResponseHandlers;

    private int numQueries;
    private ScRequestSinkInterface queryRequest;

    // Set when a query response could not be parsed and was reported.
    private boolean responseFailed;

    Resolver(SeSnmpFinder finder, String[] snmpUrls, int requestPriority,
	    int timeout, SeSnmpFinder.ResultCallback resultHandler) throws 
	SeSnmpException {

	this.finder = finder;
	this.resultHandler = resultHandler;

	oids = new String[snmpUrls.length];
	keys = new String[snmpUrls.length];
	queryUrls = new String[snmpUrls.length];
	queryResponseHandlers = new QueryResponseHandler[snmpUrls.length];

	numQueries = 0;

	for (int i = 0; i < snmpUrls.length; i++)
	    parseUrl(snmpUrls[i], i);

	// Make the queryRequest. If every snmp url's subpath is in the cache,
	// no queries have been added and the queryRequest is null. In this
	// case emit() calls resultHandler.handleResult() immediately.
	queryRequestCreate(requestPriority, timeout);

	// Clean up a bit to reduce later memory use:
	queryUrls = null;
    }

    private void addQuery(final String fragment, 
	    QueryResponseHandler responseHandler) {

	// The query goes to the host and port taken from the first url, so every url in one Resolver
	// is resolved against that host. setIpAndPort must therefore have run before any query is
	// added.
	queryUrls[numQueries] = 
	    new StringBuffer("snmp://").append(ip.getHostAddress()).
		append(":").append(port).append("/").append(fragment).
		toString();

	// The handler's slot equals the query's position in the request. queryRequestHandleResults and
	// queryRequestHandleException depend on that match to find the handler for each result.
	queryResponseHandlers[numQueries] = responseHandler;

	numQueries++;
    }

    /**
     * Append one element of an index fragment to the string buffer as oid
     * sub-ids and return the number of sub-ids added. Integers, oids and ip
     * addresses are appended as they are (with a leading "."); strings are
     * appended as one sub-id per character. If the type has TYPE_WITH_LEN
     * set, the number of sub-ids is appended first.
     */
    private int buildFragment(int urlIndex, StringBuffer _sb, String fragment, 
	    int type) throws SeSnmpException {

	int len = 0;

	int flags;
	if ((type & TYPE_WITH_LEN) != 0) {
	    flags = TYPE_WITH_LEN;
	    type -= TYPE_WITH_LEN;
	}
	else {
	    flags = 0;
	}

	switch (type) {
	    case TYPE_INT:
	    case TYPE_IP:
	    case TYPE_OID:
		// Count the sub-ids: one for a non-empty fragment plus one
		// for each '.' char in it.
		int subLen = fragment.equals("") ? 0 : 1;
		int dotOffset = 0;
		do {
		    dotOffset = fragment.indexOf(".", dotOffset);
		    if (dotOffset == -1)
			break;
		    subLen++;
		    dotOffset++;
		} while (dotOffset < fragment.length());

		if ((type == TYPE_INT) && (subLen != 1)) {
		    throw new SeSnmpException("bad integer fragment: '" + 
			    fragment + "'", urlIndex, 1000);
		}

		if ((type == TYPE_IP)  && (subLen != 4)) {
		    throw new SeSnmpException("bad ip fragment: '" + fragment + 
			    "'", urlIndex, 1000);
		}

		if ((flags & TYPE_WITH_LEN) != 0) {
		    _sb.append("." + subLen);
		    len++;
		}

		if (!fragment.equals("")) {
		    _sb.append('.');
		    _sb.append(fragment);
		}

		len += subLen;

		break;
	    case TYPE_STR: 
		char[] chars = fragment.toCharArray();

		if ((flags & TYPE_WITH_LEN) != 0) {
		    _sb.append('.');
		    _sb.append(Integer.toString(chars.length));
		    len++;
		}

		// Each char becomes its decimal code. For example "ab" appends ".97.98", or ".2.97.98"
		// with the length flag.
		for (int j = 0; j < chars.length; j++) {
		    _sb.append('.');
		    _sb.append(Integer.toString(chars[j]));
		    len++;
		}
		break;
	    case TYPE_ZERO:
		if (!fragment.equals("0")) {
		    throw new SeSnmpException("bad scalar fragment: '" + 
			fragment + "'", 
			urlIndex, 1000);
		}

		_sb.append(".0");
		len++;
		break;
	    default:
		throw new SeSnmpException(
			"bad fragment type: " + (type + flags), urlIndex, 
			1000);
	}
	return len;
    }

    /**
     * Replace some characters that are forbidden in OIDs with valid characters
     * and then, if there are any series of '..' chars in oid, reduce those
     * down to a single '.' char.
     */
    private String cleanOid(String oid) {
	String cleaned = oid.replace('/', '.').replace('#', '.').
	    replace('?', '.');

	int start = 0;
	int twoDotIndex;
	while ((twoDotIndex = cleaned.indexOf("..", start)) != -1) {
	    int dotsEnd = twoDotIndex + 2;
	    int oidLen = cleaned.length();
	    while ((dotsEnd < oidLen) && (cleaned.charAt(dotsEnd) == '.'))
		dotsEnd++;

	    String tmp = cleaned.substring(0, twoDotIndex + 1);
	    if (dotsEnd < oidLen)
		tmp = tmp + cleaned.substring(dotsEnd);

	    cleaned = tmp;
	    start = twoDotIndex + 2;
	}

	return cleaned;
    }

    /**
     * Build the key "host:context:oid". With an attribute the oid part is the
     * cleaned location with a leading "2" replaced by "1"; otherwise it is
     * the full oid without a trailing ".0".
     */
    private String createKey(String fullOid, String location, 
	    boolean hasAttribute) {

	String key;

	if (hasAttribute) {
	    key = cleanOid(location);
	    // For example location "2.1.3" gives key part "1.1.3".
	    if (key.startsWith("2."))
		key = "1" + key.substring(1);
	}
	else {
	    key = fullOid;

	    // A scalar "x.0" and "x" share one key.
	    if (key.endsWith(".0"))
		key = key.substring(0, key.length() - 2);
	}

	return ip.getHostAddress() + ":" +
	    ((context == null) ? "" : context) + ":" +
	    key;
    }

    public void delete() {
	queryRequestDelete();
    }

    /**
     * Emit the query request if there is one. When it returns a result,
     * resultHandler.handleResult() is called with the resolved oids.
     */
    public void emit() {
	// With no queued queries, the result is delivered synchronously, on the thread that called
	// emit().
	if (queryRequestEmit()) {
	    // There is no query request (i.e. the queryRequest is null) so call
	    // the resultHandler.handleResult here right now:
	    resultHandler.handleResult(ip, port, context, oids, keys);
	}
    }

    private String extractContext(String oid) {
	// Throws on an empty oid. A slash at index 0 also yields no context.
	char firstChar = oid.charAt(0);
	if (Character.isDigit(firstChar)) 
	    return null;

	int slashIndex = oid.indexOf('/');
	if (slashIndex > 0)
	    return oid.substring(0, slashIndex);

	return null;
    }

    /**
     * Convert the comma separated index fragment into oid sub-ids, checking
     * it against the expected types. With an attribute, the total number of
     * sub-ids is appended.
     */
    private String extractFragment(int urlIndex, String fragment, int[] types,
	    boolean hasAttribute) throws SeSnmpException {

	StringBuffer sb = new StringBuffer();
	int fragmentLen = 0;

	if (!fragment.equals("")) {
	    // The first char of the fragment is a separator and is dropped. splitFragment always
	    // returns at least one element, so a non-empty fragment checked against an empty types
	    // array always fails the count check.
	    String[] frags = splitFragment(fragment.substring(1));

	    int numSubFragments = frags.length;

	    // num file fragments should equal num index fragments:
	    if ((types != null) && (numSubFragments != types.length)) {
		throw new SeSnmpException("wrong number of indices in " +
			"fragment (got " + numSubFragments + ", expecting " + 
			types.length + ")", urlIndex, 
			1000);
	    }

	    for (int i = 0; i < numSubFragments; i++) {
		String subFragment = removeHexEncodings(urlIndex, frags[i]);

		fragmentLen += 
			buildFragment(urlIndex, sb, subFragment, 
			((types == null) ? TYPE_OID : types[i]));
	    }
	}

	// The total sub-id count follows the index. For example index "1,ab" with types int,str gives
	// ".1.97.98.3".
	if (hasAttribute)
	    sb.append("." + fragmentLen);

	return sb.toString();
    }

    private String extractLocation(String oid, int urlIndex) throws 
	    SeSnmpException {

	char firstChar = oid.charAt(0);

	if (Character.isDigit(firstChar))
	    return oid;

	int slashIndex = oid.indexOf('/');
	if (slashIndex > 0)
	    return oid.substring(slashIndex + 1);

	throw new SeSnmpException("missing location in '" + oid + "'",
	    urlIndex, 1000);
    }

    public String[][] getCacheKeys() {
	return null;
    }

    private int parseType(int urlIndex, String typename) throws 
	    SeSnmpException {

	int flags;
	String typenameWithoutPlus;

	if (typename.startsWith("+")) {
	    flags = TYPE_WITH_LEN;
	    typenameWithoutPlus = typename.substring(1);
	}
	else {
	    flags = 0;
	    typenameWithoutPlus = typename;
	}

	Integer typeInteger = 
	    (Integer)typeLookup.get(typenameWithoutPlus.toLowerCase());

	if (typeInteger == null) {
            throw new SeSnmpException("invalid type: '" + typename + "'", 
		urlIndex, 1000);
	}

	return flags + typeInteger.intValue();
    }

    final int[] parseTypes(int urlIndex, String typenames) throws 
	    SeSnmpException {

	// An empty string gives a zero-length array rather than null. In the finder cache, null is
	// what marks the fragment types as missing.
	if (!typenames.equals(""))
	    typenames = typenames.substring(1);

	StringTokenizer st = new StringTokenizer(typenames, ",");
	int count = st.countTokens();
	int[] types = new int[count];

	for (int i = 0; i < count; i++) {
	    types[i] = parseType(urlIndex, st.nextToken());
	}

	return types;
    }

    /**
     * Urls whose path starts with "oid" are set directly; urls whose path
     * starts with "mod" or "sym" are looked up.
     */
    private void parseUrl(String urlString, int urlIndex) throws 
	    SeSnmpException {

	UcURL url = new UcURL(urlString);
	
	// Host, port and context come from the first url only, and all later urls reuse them.
	if (urlIndex == 0)
	    setIpAndPort(url);

	// The first three chars of the path select the url type. substring(4) then skips those three
	// chars and one separator.
	String urlType = url.getPath().substring(0, 3); 

	String snmpSubpath = url.getSubPath();

	String attribute = url.getAttribute();
	String fragment = url.getFragment();

	if (urlType.equals("oid")) {
	    setOid(urlIndex, snmpSubpath.substring(4), fragment, null,
		attribute);
	}
	else if (urlType.equals("mod") || urlType.equals("sym")) {
	    parseUrlWithLookup(urlIndex, snmpSubpath, attribute, fragment);
	}
	else {
	    throw new SeSnmpException("unknown url type '" + urlType + "'",
		urlIndex, 1000);
	}
    }

    /**
     * If the url is referenced by short name instead of directly by oid and
     * any of the url's subpath, fragment types or attribute shadow are not
     * in the cache, parseUrlWithLookup() will queue up a query for the url,
     * which later gets sent by the request made in queryRequestCreate().
     * When the response returns, it is added to the cache and parsed via
     * setOid().
     */
    private void parseUrlWithLookup(int urlIndex, String snmpSubpath, 
	    String attribute, String fragment) throws SeSnmpException {

	boolean hasAttribute = !attribute.equals("");

	// Subpath and fragment types are cached per host:port/subpath, but shadows are cached by
	// attribute alone.
	String subpathCacheKey = ip.getHostAddress() + ":" + port +
	    "/" + snmpSubpath;

	String subpath = finder.cacheSubpathGet(subpathCacheKey, hasAttribute);

	int[] fragmentTypes = finder.cacheFragmentTypesGet(subpathCacheKey);

	final String shadowCacheKey;
	String tmpShadow;
	if (hasAttribute) {
	    shadowCacheKey = attribute;

	    tmpShadow = finder.cacheShadowGet(shadowCacheKey);
	}
	else {
	    shadowCacheKey = null;
	    // Without an attribute the shadow is "", so it can never force a query.
	    tmpShadow = "";
	}

	// A miss in any one of the three caches queues a query for the whole url.
	if ((subpath == null) || (tmpShadow == null) || 
		(fragmentTypes == null)) {

	    //   1) gather up the urls that we need to query for.
	    //   2) queryRequestCreate() makes a request and this.emit() sends it.
	    String oidOrSymUrlWithoutPortHostAndSlash = snmpSubpath + 
		attribute + fragment;

	    addQuery(oidOrSymUrlWithoutPortHostAndSlash, new 
		    QueryResponseHandler() {
		// The incoming exception carries the position in the query request. It is rebuilt with
		// urlIndex so resultHandler sees the url's position.
		public void handleException(SeSnmpException sSnmpE) {
		    // re-throw this ex. with the urlIndex included.
		    SeSnmpException sSnmpE2 = new SeSnmpException(
			sSnmpE.getMessage(), urlIndex, 
			sSnmpE.getErrorIndex(), sSnmpE.getException());
		    resultHandler.handleException(sSnmpE2);
		}
		public void handleResponse(String responseUrlString) {
		    try {
			UcURL url = new UcURL(responseUrlString);

			String oid = url.getSubPath().substring(4);

			finder.cacheSubpathAdd(subpathCacheKey, 
			    hasAttribute, oid);

			int[] frgmntTypes = parseTypes(urlIndex, 
			    url.getFragment());

			finder.cacheFragmentTypesAdd(subpathCacheKey, 
			    frgmntTypes);

			String attr;
			if (hasAttribute) {
			    attr = url.getAttribute();

			    finder.cacheShadowAdd(shadowCacheKey, attr);
			}
			else {
			    attr = "";
			}

			// Index values come from the caller's own fragment. Only the types come from the
			// finder's response.
			setOid(urlIndex, oid, fragment, frgmntTypes,
				attr);
		    }
		    catch (SeSnmpException sSnmpE) {
			responseFailed = true;
			resultHandler.handleException(sSnmpE);
		    }
		}
	    });
	}
	else {
	    setOid(urlIndex, subpath, fragment, fragmentTypes, tmpShadow);
	}

    }

    /**
     * Atomically take and clear queryRequest and delete it. Return true if
     * queryRequest had already been cleared.
     */
    private boolean queryRequestAutoDelete() {
	ScRequestSinkInterface tmpQueryRequest;
	boolean wasNull;
	// Taking and clearing queryRequest under the lock lets only the first of result, exception or
	// delete act. Any later callback sees null and returns. delete() runs outside the lock.
	synchronized (this) {
	    tmpQueryRequest = queryRequest;
	    wasNull = queryRequest == null;
	    queryRequest = null;
	}

	if (!wasNull)
	    tmpQueryRequest.delete();

	return wasNull;
    }

    private void queryRequestCreate(int requestPriority, int timeout) 
	    throws SeSnmpException {

	// If any queries were queued, make one request to the finder oid
	// carrying all of the query urls.
	if (numQueries != 0) {
	    String[] oids = new String[numQueries];
	    StSnmpOCTET_STRING[] queryUrlObjs = 
		new StSnmpOCTET_STRING[numQueries];

	    String finderOid = finder.getFinderOid();

	    // The first char of the finder oid is replaced by "2" and ".5000.1" is appended. For
	    // example "1.3.6.1.4" gives "2.3.6.1.4.5000.1". Every query uses this same oid, and the
	    // query urls are its values in queued order.
	    String oid = "2" + finderOid.substring(1) + ".5000.1";
	    for (int i = 0; i < numQueries; i++) {
		oids[i] = oid;
		queryUrlObjs[i] = new StSnmpOCTET_STRING(queryUrls[i]);
	    }

	    queryRequest = 
		finder.getSnmpRequestor().createRequestByOid(ip, port,
		    0, null, requestPriority, timeout, null, oids,
		    queryUrlObjs, new SeSnmpRequestor.ResultCallback() {

		    public void handleException(SeSnmpException sSnmpE) {
			queryRequestHandleException(sSnmpE);
		    }

		    public void handleResult(StObject[] result) {
			queryRequestHandleResults(result);
		    }

		    // Bulk results are not used by this request and are ignored.
		    public void handleResultBulk(StObject[][] result) {
		    }
		} );
	}
	else {
	    queryRequest = null;
	}
    }

    private void queryRequestDelete() {
	ScRequestSinkInterface tmpQueryRequest;
	synchronized (this) {
	    tmpQueryRequest = queryRequest;
	    queryRequest = null;
	}

	if (tmpQueryRequest != null)
	    tmpQueryRequest.delete();
    }

    private boolean queryRequestEmit() {
	ScRequestSinkInterface tmpQueryRequest;

	// Get a local copy of queryRequest:
	synchronized (this) {
	    tmpQueryRequest = queryRequest;
	}

	// If there's nothing to do, then return now.
	if (tmpQueryRequest == null)
	    return true;
	else {
	    tmpQueryRequest.emit();
	    return false;
	}
    }

    private void queryRequestHandleException(final SeSnmpException sSnmpE) {
	if (queryRequestAutoDelete())
	    return;

	// The index is the query's position in the request, which matches its slot in
	// queryResponseHandlers.
	int urlOrOidIndex = sSnmpE.getUrlOrOidIndex();
	QueryResponseHandler queryResponseHandler = 
            queryResponseHandlers[urlOrOidIndex];

        queryResponseHandler.handleException(sSnmpE);
    }

    private void queryRequestHandleResults(StObject[] stObjResults) {
        if (queryRequestAutoDelete())
	    return;

	// Result i answers query i.
	for (int i = 0; i < stObjResults.length; i++) {
	    QueryResponseHandler queryResponseHandler = 
                queryResponseHandlers[i];
	    StObject stObjResult = stObjResults[i];

            // Finder didn't like the URL we tried to query for. (e.g.
            // missing file, unreadable file, etc.)
            String fileUrl = stObjResult.toString();
            // The first error stops the loop, so later queries are not processed and
            // resultHandler.handleResult is not called.
            if (fileUrl.indexOf("ERROR") != -1) {
                queryResponseHandler.handleException(
                    new SeSnmpException("Finder returned error '" +
                        fileUrl + "' (invalid URL?)", i, 
                        1000));
                return;
            }
            else {
                queryResponseHandler.handleResponse(fileUrl);
                if (responseFailed)
                    return;
            }
	}

	// Reached only after every result has been handed to its handler, so oids and keys are filled
	// in.
	resultHandler.handleResult(ip, port, context, oids, keys);
    }

    /**
     * Replace every %nn sequence (nn in hex) in the fragment with the char it
     * encodes. A '%' that isn't followed by two hex digits is an error.
     */
    private String removeHexEncodings(int urlIndex, String fragment) throws 
	    SeSnmpException {

	int offset = fragment.indexOf('%');

	// If there isn't a '%' character anywhere in fragment, just return it.
	if (offset == -1)
	    return fragment;
	
	int oldOffset = 0;
	int length = fragment.length();

	StringBuffer sb = new StringBuffer(length);

	do {
	    // cut the next chunk off the fragment:
	    String chunk = fragment.substring(oldOffset, offset);

	    // append that to sb:
	    sb.append(chunk);

	    // update offset and oldOffset:
	    oldOffset = offset + 3;

	    // A '%' needs two chars after it. For example "ab%4" fails here.
	    if (oldOffset > length)
		throw new SeSnmpException("Can't parse fragment '" +
			fragment + "'", urlIndex, 
			1000);

	    // extract the hex-up'd char
	    String hexDigits = fragment.substring(offset + 1, oldOffset);

	    // Integer.parseInt accepts a leading minus, so "%-1" must be rejected explicitly.
	    if (hexDigits.startsWith("-")) {
		throw new SeSnmpException("Can't parse fragment '" +
			fragment + "'", urlIndex, 
			1000);
	    }

	    char c;
	    try {
		// For example "a%41b" becomes "aAb".
		c = (char)Integer.parseInt(hexDigits, 16);
	    }
	    catch (NumberFormatException nfE) {
		throw new SeSnmpException("Can't parse fragment '" +
			fragment + "'", urlIndex, 
			1000);
	    }

	    // append it to sb:
	    sb.append(c);

	    // update offset:
	    if (oldOffset != length)
		offset = fragment.indexOf('%', oldOffset);
	    else
		offset = -1;
	} while (offset != -1);

	sb.append(fragment.substring(oldOffset));

	return sb.toString();
    }

    private void setIpAndPort(UcURL url) throws SeSnmpException {
	try {
	    ip = InetAddress.getByName(url.getHost());
	} catch (UnknownHostException uhE) {
	    // Host and port come from the first url, so errors here report index 0.
	    throw new SeSnmpException("invalid host", 0,
		1000, uhE);
	}

	String portString = url.getPort();
	if ((portString == null) || (portString.equals(""))) {
	    // With no port in the url, the standard snmp port is used.
	    port = 161;
	}
	else {
	    try {
		port = Integer.parseInt(portString);
	    }
	    catch (NumberFormatException nfE) {
		throw new SeSnmpException("invalid port", 0, 
		    1000, nfE);
	    }
	}
    }

    final void setOid(int urlIndex, String oid, String fragment, 
	    int[] types, String attribute) throws SeSnmpException {

	// build the full oid and its key and store them at urlIndex:
	boolean hasAttribute = !attribute.equals("");

	String baseOid = extractLocation(oid, urlIndex);

	// Only the first url sets the context.
	if (urlIndex == 0)
	    context = extractContext(oid);

	String indexStr = extractFragment(urlIndex, fragment, types, 
	    hasAttribute);

	// The attribute follows the index, and cleanOid then collapses the separators.
	String oidWithIndexAndAttribute = baseOid + indexStr + attribute;

	String fullOid = cleanOid(oidWithIndexAndAttribute);

	String key = createKey(fullOid, baseOid, hasAttribute);

	oids[urlIndex] = fullOid;
	keys[urlIndex] = key;
    }

    private String[] splitFragment(String input) {
	// Count how many commas this string has.
	int errorCheckOffset = 0;
	int commaCount = 0;
	int inputLen = input.length();
	int commaIndex;
	while (errorCheckOffset < inputLen) {
	    commaIndex = input.indexOf(',', errorCheckOffset);
	    if (commaIndex != -1) {
		commaCount++;
		errorCheckOffset = commaIndex + 1;
	    }
	    else
		break;
	}

	// Empty pieces are kept, so there is always one more element than commas. For example "a,,b"
	// gives ["a", "", "b"], "a," gives ["a", ""] and "" gives [""].
	String[] output = new String[commaCount + 1];

	// Split input at commas.
	errorCheckOffset = 0;
	int outputIndex = 0;
	while (errorCheckOffset < inputLen) {
	    commaIndex = input.indexOf(',', errorCheckOffset);
	    if (commaIndex != -1) {
		if (errorCheckOffset == commaIndex)
		    output[outputIndex] = "";
		else
		    output[outputIndex] = input.substring(errorCheckOffset, 
			    commaIndex);

		errorCheckOffset = commaIndex + 1;
		outputIndex++;
	    }
	    else
		break;
	}

	if (errorCheckOffset < inputLen)
	    output[outputIndex] = input.substring(errorCheckOffset);
	else
	    output[outputIndex] = "";

	return output;
    }

    /**
     * Handles the finder's response to one queued query.
     */
    interface QueryResponseHandler {
	/**
	 * Called with exceptions that carry the query's position. Implementations report them against
	 * their own url.
	 */
	public void handleException(SeSnmpException sSnmpE);
	public void handleResponse(String fileNameWithoutPortHostORSlash);
    }

}
