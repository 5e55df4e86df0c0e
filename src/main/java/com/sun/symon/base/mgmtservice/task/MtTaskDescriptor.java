package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Descriptor of tasks supported by the task service.
 * XML descriptor files are searched under $ESDIR/AdvancedServices/tasks/,
 * the "core" subdirectory first and then every other subdirectory.
 * Each element child of the root element defines a task type and may contain
 * "editor", "log", "ACL" and "command" elements.
 */
public class MtTaskDescriptor
{
	private static Hashtable taskCommands_ = new Hashtable();
	private static Vector vTaskTypes_ = new Vector();
	private static Hashtable hTaskTypes_ = new Hashtable();

	private static boolean inited_ = false;

	// descriptor files are loaded once, when the class is initialized
	static {
		init();
	}
	static synchronized void init(){
		if (!inited_){
			searchDirs();
			inited_ = true;
		}
	}

	/**
	 * Searches the TASKS directories for descriptor files.
	 * The "core" subdirectory is processed first, then every other
	 * subdirectory of the tasks directory.
	 * To find the tasks directory, the ESDIR property is used.
	 */
	private static void searchDirs()
	{
		String esDir = System.getProperty("ESDIR", "/var/opt/SUNWsymon");
		String tasksDir = esDir + "/AdvancedServices/tasks/";

		File taskDirs = new File(tasksDir);
		File dirs[] = taskDirs.listFiles();
		if (dirs == null)
			return;
		
		// we process "core" directory first
		File coreDir = new File(tasksDir + "core");
		searchDir(coreDir, true);

		for (int d = 0; d < dirs.length; d++)
		{
			if (dirs[d].isDirectory() == false)
				continue;
			// core was already processed
			if (dirs[d].getName().equals("core"))
				continue;
			searchDir(dirs[d].getAbsoluteFile(), false);
		}
	}

	/**
	 * Search files under the given directory which end with ".xml".
	 * This is a one-level search - we don't go within recursively.
	 * @param taskDir Absolute file representing the directory to search
	 * @param isCore Indicates this is "core" directory handling
	 */
	private static void searchDir(File taskDir, boolean isCore)
	{
		File descFiles[] = taskDir.listFiles();
		if (descFiles == null)
			return;

		for (int f = 0; f < descFiles.length; f++)
		{
			if (descFiles[f].isFile() == false)
				continue;
			String filename = descFiles[f].getName();
			if (filename.endsWith(".xml") == false)
				continue;
			loadXML(descFiles[f], isCore);
		}
	}


	/**
	 * Load an xml descriptor file and register the task types it defines.
	 * The TaskType DTD is supplied by MyResolver.
	 * @param xmlFile Absolute file name for the XML file
	 * @param isCore Indicates this is "core" directory handling
	 */
	private static void loadXML(File xmlFile, boolean isCore)
	{
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(xmlFile);
		}
		catch (Exception e)
		{
			MSLogPrintWriter.getErrorWriter().println("Unable to open + " +
				xmlFile.getAbsolutePath() + " " + e);
			return;
		}

		MSLogPrintWriter.getInfoWriter().println("MtTaskDescriptor : loadXML() File = "+xmlFile.getName());

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(true);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			EntityResolver resolver = new MyResolver();
			docBuilder.setEntityResolver(resolver);
			InputSource is = new InputSource(fin);
			is.setSystemId("");

			XmlDocument doc = null;
			doc = (XmlDocument) docBuilder.parse(is);

			doc.getDocumentElement().normalize();
			readDocument(doc, isCore);
		}
		catch (Exception e)
		{
			MSLogPrintWriter.getErrorWriter().println("Unable to parse " +
				xmlFile.getAbsolutePath() + " " + e);
		}
		finally {
			try {
				fin.close();
			}
			catch (Exception ne)
			{
			}
		}
	}

	private static void readDocument(XmlDocument doc, boolean isCore) throws Exception
	{
		Node root = doc.getDocumentElement();
		NodeList children = root.getChildNodes();
		children = root.getChildNodes();
		for (int ci = 0; ci < children.getLength(); ci++)
		{
			Node child = children.item(ci);
			// only element children define task types
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			SMTaskType taskType = handleTypeElement(child, isCore);
			String taskTypeString = taskType.getTaskTypeString();
				
			NodeList typeChildren = child.getChildNodes();
			for (int tci = 0; tci < typeChildren.getLength(); tci++)
			{
				Node typeChild = typeChildren.item(tci);
				if (typeChild.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element typeElem = (Element) typeChild;
				if (typeElem.getTagName().equals("editor"))
				{
					Hashtable attrHash = getAttributes(typeChild);
					taskType.setPresentationClass((String) attrHash.get("presentation"), (String) attrHash.get("class"));
				}
				else if (typeElem.getTagName().equals("log"))
				{
					Hashtable attrHash = getAttributes(typeChild);
					taskType.setLogPresentationClass((String) attrHash.get("presentation"),
						(String) attrHash.get("class"));
				}

				else if (typeElem.getTagName().equals("ACL"))
				{
					Hashtable attrHash = getAttributes(typeChild);
					String operation = (String)attrHash.get("operation");
					String allowUser = (String)attrHash.get("allowUser");
					String allowGroup = (String)attrHash.get("allowGroup");
					String denyUser = (String)attrHash.get("denyUser");
					String denyGroup = (String)attrHash.get("denyGroup");
					try {
						MtTaskSecurity.getInstance().defineAllowUser(taskTypeString, operation,
							allowUser);
						MtTaskSecurity.getInstance().defineAllowGroup(taskTypeString, operation,
							allowGroup);
						if (denyUser != null)
							MtTaskSecurity.getInstance().defineDenyUser(taskTypeString, operation,
								denyUser);
						if (denyGroup != null)
							MtTaskSecurity.getInstance().defineDenyGroup(taskTypeString, operation,
								denyGroup);
					}
					catch (Exception e) {
						throw new Exception ("Unable to define ACL for type ID " +
							taskTypeString + " " + e);
					}
				}

				else if (typeElem.getTagName().equals("command"))
				{
					Hashtable attrHash = getAttributes(typeChild);
					String command = (String) attrHash.get("name");
					String className = (String) attrHash.get("class");
					String errorInterpreterClass = (String) attrHash.get("errorClass");
					if (taskCommands_.containsKey(command))
						throw new Exception ("Already defined task command: " + command);
					taskCommands_.put(command, new MtTaskCommand(command, className, errorInterpreterClass));
				}
			}
		}
	}

	private static SMTaskType handleTypeElement(Node typeElement, boolean isCore) throws Exception
	{
		Hashtable attrHash = getAttributes(typeElement);
		String idString = (String) attrHash.get("ID");
		String name = (String) attrHash.get("name");
		String description = (String) attrHash.get("description");
		String hiddenString = (String) attrHash.get("hidden");
		if (hiddenString == null)
			hiddenString = "false";
		String taskTypeString = idString;
		if (hTaskTypes_.containsKey(taskTypeString))
			throw new Exception ("Task type ID " + idString + " is already defined");
		boolean hidden = false;
		if (hiddenString.equalsIgnoreCase("true"))
			hidden = true;
		SMTaskType taskType = new SMTaskType(taskTypeString, name, description, hidden);
		vTaskTypes_.addElement(taskType);
		hTaskTypes_.put(taskTypeString, taskType);
		return taskType;
	}

	private static Hashtable getAttributes(Node node)
	{
		Hashtable hash = new Hashtable();
		NamedNodeMap amap = node.getAttributes();
		for (int i = 0; i < amap.getLength(); i++)
		{
			Attr attr = (Attr) amap.item(i);
			hash.put(attr.getName(), attr.getValue());
		}
		return hash;
	}

	static class MyResolver implements EntityResolver
	{
		/**         
 		* Allow the application to resolve external entities.
 		*/         
		public InputSource resolveEntity(String publicId, String systemId)
		{
			// we provide the same dtd file using the same name (TaskType.dtd)
			if (systemId.endsWith("TaskType.dtd") == false)
				return null;

			try {
				MSLogPrintWriter.getInfoWriter().println("MtTaskDescriptor: MyResolver: Send TaskType.dtd file...");
				return (new InputSource(new FileInputStream(MSProperties.getFile("dtd/core/TaskType", ".dtd"))));
			}
			catch (Exception e) {
				MSLogPrintWriter.getErrorWriter().println("Unable to open DTD: " + e);
				return null;
			}
		}
	}

	public static SMTaskType getTaskType(int taskType)
	{
		return (SMTaskType) hTaskTypes_.get("" + taskType);
	}

	public static SMTaskType getTaskType(String taskTypeString)
	{
		return (SMTaskType) hTaskTypes_.get(taskTypeString);
	}

	/**
	 * Returns the task types the given credential is allowed to edit.
	 */
	public static SMTaskType[] getTaskTypes(ScSecurityCredential cred)
	{
		Vector allowedTypes = new Vector();
		for (int i = 0; i < vTaskTypes_.size(); i++)
		{
			SMTaskType taskType = (SMTaskType) vTaskTypes_.elementAt(i);
			try {
				MtTaskSecurity.getInstance().checkAccess(taskType.getTaskTypeString(),
					"edit", cred);
				allowedTypes.addElement(taskType);
			}
			catch (Exception e)
			{
			}
		}
		SMTaskType types[] = new SMTaskType[allowedTypes.size()];
		allowedTypes.copyInto(types);
		return types;
	}

	public static MtTaskCommand getTaskCommand(String command)
	{
		return (MtTaskCommand) taskCommands_.get(command);
	}
}
