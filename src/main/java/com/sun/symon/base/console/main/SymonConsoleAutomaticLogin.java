/*
 * Reads login settings from a config file during construction, checks them, and calls
 * System.exit(1) on any fatal problem. Each line is split on ':' or, failing that, '='. The keys
 * username, password, serverport and serverhost fill inherited fields. After reading, the host
 * must resolve, a port outside 1024..65535 falls back to DEFAULT_PORT, and a password and login ID
 * must both be present. The fields are therefore filled before the constructor returns, so a
 * caller can go straight on to loginBootstrapOK and doLogin.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.base.utility.UcInternationalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Concrete subclass that implements the automated login from a configuration
 * file.
 * 
 * @see com.sun.symon.base.console.main.ConsoleLoginController
 */
class SymonConsoleAutomaticLogin extends ConsoleLoginController {
	/**
	 * Path of the config file; it must be set before initLoginParameters runs.
	 */
	protected String configFilename;

	/*
	 * Stashes the config filename and key items. work proceeds in
	 * initLoginParameters()
	 */
	public SymonConsoleAutomaticLogin(String configFilename, String publickey,
			String baseXFile) {
		// All fields are assigned before initLoginParameters is called; with a null
		// configFilename, new File(null) would throw NullPointerException.
		super();
		this.publicKey = publickey;
		this.baseXFile = baseXFile;
		this.configFilename = configFilename;
		isAutomatedLogin = true;
		/*
		 * this causes the input file to be processed for login/password info,
		 * and it initializes the loginID, password, hostname and hostPort
		 * instance variables
		 */
		initLoginParameters();
	}

	/**
	 * Returns true whenever it returns at all; every fatal problem exits the JVM instead of
	 * returning false.
	 */
	public boolean initLoginParameters() {
		File cf = new File(this.configFilename);
		if (!cf.exists()) {
			System.err
					.println((UcInternationalizer.translateKey(
							"base.console.main.ConsoleLogin:no_such_file", true)));
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:aborting_automated_login",
									true)));
			System.exit(1);
		}

		String record = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(cf);
			br = new BufferedReader(fr);
		} catch (Exception e) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:ioerror_configfile",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:aborting_automated_login",
											true)));
			System.exit(1);
		}

		try {
			StringTokenizer st;
			String token = null;
			while ((record = br.readLine()) != null) {
				/* test for ":" or "=" usage */
				st = new StringTokenizer(record, ":");
				// "serverhost=myhost" gives one token on ':', so it is re-split on '=' into two.
				// Blank lines and lines with neither delimiter are skipped.
				if (st.countTokens() <= 1) {
					st = new StringTokenizer(record, "=");
					if (st.countTokens() <= 1) {
						continue;
					}
				}

				// Tokens are read as alternating keys and values, so "username:joe:password:pw"
				// sets both fields. A later line overrides an earlier value for the same key.
				while (st.hasMoreElements()) {
					token = st.nextToken().trim();
					if (token.equalsIgnoreCase("username") && st.hasMoreTokens()) {
						this.loginID = st.nextToken().trim();
					} else if (token.equalsIgnoreCase("password") && st.hasMoreTokens()) {
						this.password = st.nextToken().trim();
					} else if (token.equalsIgnoreCase("serverport")) {
						// There is no hasMoreTokens check here: a missing or non-numeric value,
						// e.g. "serverport=abc", throws, and the catch sets DEFAULT_PORT.
						try {
							this.hostPort = Integer
									.parseInt(st.nextToken().trim());
						} catch (Exception e) {
							this.hostPort = DEFAULT_PORT;
						}
					} else if (token.equalsIgnoreCase("serverhost") && st.hasMoreTokens()) {
						this.hostName = st.nextToken().trim();
					}
				}
			}
		} catch (IOException e) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:ioerror_configfile",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:aborting_automated_login",
											true)));
			System.exit(1);
		} finally {
			try {
				// br is non-null here because a failure to open the file has already exited;
				// errors on close are ignored.
				br.close();
			} catch (IOException e) {
			}
		}

		/* check validity of the parameters */
		/* first check hostname validity */
		if (this.hostName == null) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:badhost",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:aborting_automated_login",
											true)));
			System.exit(1);
		} else {
			try {
				// The resolved address is discarded; this only checks that the name resolves, and
				// the process exits if it does not.
				InetAddress.getByName(this.hostName);
			} catch (Exception e) {
				System.err
						.println((UcInternationalizer
								.translateKey(
										"base.console.main.ConsoleLogin:badhost",
										true))
								+ "\n"
								+ (UcInternationalizer
										.translateKey(
												"base.console.main.ConsoleLogin:aborting_automated_login",
												true)));
				System.exit(1);
			}
		}

		/* check port range */
		if ((this.hostPort > 65535) || (this.hostPort < 1024)) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:badport",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:using_default_port",
											true)));
			this.hostPort = DEFAULT_PORT;
		}

		/* check password presence */
		if (this.password == null) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:needpw",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:aborting_automated_login",
											true)));
			System.exit(1);
		}

		/* check loginid presence */
		if (this.loginID == null) {
			System.err
					.println((UcInternationalizer
							.translateKey(
									"base.console.main.ConsoleLogin:needid",
									true))
							+ "\n"
							+ (UcInternationalizer
									.translateKey(
											"base.console.main.ConsoleLogin:aborting_automated_login",
											true)));
			System.exit(1);
		}
		return (true);
	}
}
