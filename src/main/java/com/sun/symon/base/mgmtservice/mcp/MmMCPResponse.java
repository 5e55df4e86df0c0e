package com.sun.symon.base.mgmtservice.mcp;

import java.util.StringTokenizer;

/** MCP response class */
public class MmMCPResponse {

	// MCP Response format:
	// result id {{info}}

	private String result_ = "";
	private String id_ = "";
	private String info_ = "";

	/**
	 * MCP Response
	 * @param s response string that we'll parse into fields
	 */
	public MmMCPResponse(String s) {

		// Null input or fewer than two tokens throws inside this try and is silently ignored.
		// Fields set before the failure keep their values; the rest stay "".
		try {

			// now parse out the info {{ info }}
			StringTokenizer t = new StringTokenizer(s);

			// first token = result
			// second token = id
			// then the rest is info
			result_ = t.nextToken();
			id_ = t.nextToken();
			int ix = s.indexOf(id_);
			if (ix > 0)
				info_ = s.substring(ix + id_.length()).trim();
			if (info_.startsWith("{{")) {
				info_ = info_.substring(2);
			}
			// Cuts at the first "}". Example: "data 7 {{success}}" gives info "success}}" and then
			// "success".
			ix = info_.indexOf("}");
			if (ix > 0) {
				info_ = info_.substring(0, ix);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * @return id of response
	 */
	public String getID() {
		return id_;
	}

	/**
	 * @return info extracted from response string
	 */
	public String getInfo() {
		return info_;
	}

	/**
	 * @return result string from response
	 */
	public String getResult() {
		return result_;
	}

	/**
	 * @return true if the result is "data" and the info is "success"
	 */
	public boolean isSuccess() {
		boolean success = false;
		// Both fields must match exactly, case included.
		if (result_.equals("data") &&
			info_.equals("success"))
			success = true;
		return success;
	}

	/**
	 * @return true if waiting
	 */
	public boolean isWait() {
		return result_.equals("wait");
	}

	/**
	 * string representation of variables
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(result_);
		sb.append(" ");
		sb.append(id_);
		sb.append(" ");
		sb.append(info_);
		// trim drops the separating spaces when trailing fields are empty.
		return sb.toString().trim();
	}
}
