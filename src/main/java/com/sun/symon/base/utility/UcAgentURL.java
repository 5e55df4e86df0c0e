package com.sun.symon.base.utility;

/**
 * Represents a URL that addresses the objects of an agent module.
 * <p>
 * Path syntax:
 * /mod/{module id}[+{instance id}][:{filter}]/{managed object}/{property}
 * <br>
 * An optional '#' fragment gives the property instance, an optional '?'
 * part the attribute.
 */
public class UcAgentURL extends UcURL {

	private String moduleId = "";

	private String instance = "";

	private String modSpec = "";

	private String managedObject = "";

	private String property = "";

	private String propertyInstance = null;

	private boolean propertyType = true;

	private String attribute = null;

	private String filter = "";

	private String mdrModuleId = "";

	private boolean propTypeChecked = false;

	private boolean withEnding = true;

	/**
	 * constructor, same as the single-argument one, and sets whether the
	 * table heuristics are applied when determining the property type
	 */
	public UcAgentURL(String urlStringNoEnding, boolean isTable) {

		this(urlStringNoEnding);
		withEnding = isTable;
	}

	/**
	 * constructor, same as superclass except property type initiated as property
	 */
	public UcAgentURL(String urlString) {

		super(urlString);

		parsePath(path); // calls UcURL parsePath
		managedObject = "";
		property = "";
		propertyType = true; // initial value in case path is invalid
		// part1: module id and instance
		String subPathTrim = subPath.trim();

		// remove any preceding slashes
		while (subPathTrim.length() > 0 && subPathTrim.charAt(0) == '/') {
			subPathTrim = subPathTrim.substring(1);
		}

		if (subPathTrim.length() >= 4
				&& subPathTrim.substring(0, 4).compareTo("mod/") == 0) {
			String subPathTrim2 = subPathTrim.substring(4);
			int slashIndex = subPathTrim2.indexOf('/');
			if (slashIndex >= 0) {
				modSpec = subPathTrim2.substring(0, slashIndex);
			} else {
				modSpec = subPathTrim2;
			}
			int plusIndex = modSpec.indexOf('+');
			if (plusIndex < 0) {
				moduleId = modSpec;
				int colonM = moduleId.indexOf(':');
				if (colonM >= 0) {
					filter = moduleId.substring(colonM + 1);
					moduleId = moduleId.substring(0, colonM);
					modSpec = moduleId;
				}
				instance = "";
				mdrModuleId = moduleId.replace('-', '_'); // all module ids
				// written in MDR format
			} else {
				moduleId = modSpec.substring(0, plusIndex);
				mdrModuleId = moduleId.replace('-', '_'); // all module ids
				// written in MDR format
				instance = modSpec.substring(plusIndex + 1);
				int colonI = instance.indexOf(":");
				if (colonI >= 0) {
					if (colonI == instance.length() - 1)
						filter = "";
					else
						filter = instance.substring(colonI + 1);
					if (colonI > 0) {
						instance = instance.substring(0, colonI);
						modSpec = moduleId + "+" + instance;
					} else {
						instance = "";
						modSpec = moduleId;
					}

				}
			}
			// part 2: managed object, if existing
			if (slashIndex < 0)
				return;
			String mdrNameTmpl = null;
			if ((slashIndex + 1) < subPathTrim2.length())
				mdrNameTmpl = subPathTrim2.substring(slashIndex + 1);
			if (mdrNameTmpl == null || mdrNameTmpl.length() == 0)
				return;
			// '.' is treated as a separator like '/'
			mdrNameTmpl = mdrNameTmpl.replace('.', '/');
			// remove possible trailing slash
			int mdrLen = mdrNameTmpl.length();
			if (mdrNameTmpl.charAt(mdrLen - 1) == '/') {
				mdrNameTmpl = mdrNameTmpl.substring(0, mdrLen - 1);
				if (mdrNameTmpl.length() == 0) {
					return;
				}
			}

			int lastSlashIndex = mdrNameTmpl.lastIndexOf('/');
			if (lastSlashIndex < 0) {
				managedObject = mdrNameTmpl;
				return;
			} else if (lastSlashIndex == 0) {
				managedObject = mdrNameTmpl.substring(1); // skip heading
				// separator
				return;
			}
			managedObject = mdrNameTmpl.substring(0, lastSlashIndex);
			if ((lastSlashIndex + 1) < mdrNameTmpl.length()) {
				property = mdrNameTmpl.substring(lastSlashIndex + 1);
			}
		} else { // not starting with "mod"
			moduleId = "";
			instance = "";
			modSpec = "";
		}
	} // end constructor

	/**
	 * Returns the value in the fragment of this URL. It returns the substring
	 * after '#', if it exists.
	 * 
	 * @return The substring after '#', or an empty string.
	 */
	public String getFragmentValue() {
		if (propertyInstance == null) {
			propertyInstance = getFragment().trim();
			if (propertyInstance.length() != 0
					&& propertyInstance.charAt(0) == '#')
				propertyInstance = propertyInstance.substring(1);
		}
		return propertyInstance;
	}

	/**
	 * This method retrieves the instance part of the module specification part of
	 * the URL. The form of the url path is used as follows:
	 * 
	 * /mod/{module id}+{instance id}
	 * 
	 * @return The instance part of the URL.
	 */
	public String getInstance() {
		return instance;
	}

	/**
	 * This method retrieves the module id part of the module specification part of
	 * the URL. The form of the url path is used as follows:
	 * 
	 * /mod/{module id}+{instance id}
	 * 
	 * @return The module id part of the URL.
	 */
	public String getModuleId() {
		return moduleId;
	}

	/**
	 * This method retrieves module id part of the module specification part of the
	 * URL in MDR form, that is, with '-' replaced by '_'. The form of the url path
	 * is used as follows:
	 * 
	 * /mod/{module id}+{instance id}
	 * 
	 * @return The module id part of the URL in MDR form.
	 */
	public String getMdrModuleId() {
		return mdrModuleId;
	}

	/**
	 * This method retrieves the module specification part of the URL. The form of
	 * the url path is used as follows:
	 * 
	 * /mod/{module id}+{instance id}
	 * 
	 * Instance id may be empty if not used.
	 * 
	 * The returned value may have one of the following forms: {module id} or
	 * {module id}+{instance id}
	 * 
	 * @return The module specification part of the URL.
	 */
	public String getModuleSpec() {
		return modSpec;
	}

	public String getFilter() {
		return filter;
	}

	/**
	 * Returns the value in the optional attribute of this URL. It returns the
	 * substring after '?', if it exists.
	 * 
	 * @return The substring after '?', if it exists.
	 */
	public String getAttribute() {
		if (attribute == null) {
			attribute = super.getAttribute().trim();
			if (attribute.length() != 0 && attribute.charAt(0) == '?')
				attribute = attribute.substring(1);
		}
		return attribute;
	}

	/**
	 * Returns the name of the managed object of this URL, where it points to in
	 * the agent's MDR.
	 * 
	 * @return Managed object, or an empty string.
	 */
	public String getManagedObject() {
		return managedObject;
	}

	/**
	 * Returns the property name of this URL, where it points to in the agent's
	 * MDR.
	 * 
	 * @return Property name, or an empty string.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Returns the type that the MDR entry, which this URL points to, has. True
	 * means, the entry is a property, otherwise a complex type is specified.
	 * <p>
	 * From a URL, the type cannot be determined always. Some heuristics are
	 * applied.
	 */
	public boolean getPropertyType() {
		if (propTypeChecked)
			return propertyType; // computed before
		else if (managedObject == null || managedObject.length() == 0)
			propTypeChecked = true;
		else {
			String piStr = getPropertyInstance();
			if (withEnding) { // table
				if (piStr == null || piStr.length() <= 0 || piStr.equals("0")) {
					if (managedObject.endsWith("Entry")) {
						int lastIndOfSep = managedObject.lastIndexOf('/');
						if (lastIndOfSep > 0) {
							String rest = managedObject.substring(0, lastIndOfSep);
							if (rest.endsWith("Table")) {
								propertyType = false;
								propTypeChecked = true;
							}
						}
					}
				} else {
					// table, no property
					propertyType = false;
					propTypeChecked = true;
				}
				propTypeChecked = true;
			} else { // no table
				if (piStr == null || piStr.length() <= 0) // entry
					propertyType = true;
				else { // entry in
					// table
					propertyType = false;
				}
				propTypeChecked = true;
			}
		}
		return propertyType;
	} // end getPropertyType

	/**
	 * Returns the value after the '#' of the current URL.
	 * 
	 * @return the instance that the current URL specifies, or an empty string
	 *         when no # instance is specified in this URL
	 */
	public String getPropertyInstance() {
		if (propertyInstance != null)
			return propertyInstance;
		return getFragmentValue();
	}

	/**
	 * Returns the port number that specifies where the agent is listening, parsed
	 * from the port of this URL.
	 * 
	 * @see #getPort()
	 */
	public int getAgentPort() {
		return Integer.parseInt(super.getPort());
	}

	/**
	 * Returns true if this URL contains module id and instance only, with no
	 * managed object.
	 * 
	 * @return Boolean indicating if this URL really only specifies a module id.
	 */
	public boolean isModuleBaseURL() {
		if (managedObject == null || managedObject.equals(""))
			return true;
		return false;
	}

	/**
	 * Returns URL string appropriate for MDR retrieval request, using the module
	 * id in MDR form.
	 */
	public String getMetaDataURL() {
		if (managedObject == null || managedObject.equals("")) {
			return scheme + "://" + host + ":" + port + "/mod/" + moduleId + "+"
					+ mdrModuleId;
		} else {
			return scheme + "://" + host + ":" + port + "/mod/" + moduleId + "+"
					+ mdrModuleId + "/" + managedObject + "/" + property;
		}
	}
}
