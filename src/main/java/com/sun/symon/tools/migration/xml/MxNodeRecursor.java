package com.sun.symon.tools.migration.xml;

import com.sun.symon.tools.migration.TmMigrationException;

import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks a document, generating events for nodes found at a given location. 
 * Bind a MxNodeHandler to a location and any nodes found at that location, 
 * during recursion, will be passed to the MxNodeHandler.
 *
 * <pre>
 * Node Processing Example
 *
 *   MxNodeRecursor nodeRecursor = new MxNodeRecursor(doc, null);
 *
 *   // When "ctmconfig.tmzone" is encountered in doc, handleNode() will be called 
 *   nodeRecursor.bind("ctmconfig.tmzone", this);
 *
 *   nodeRecursor.recurse();
 *
 *   nodeRecursor.unbind("ctmconfig.tmzone");
 *
 *     .
 *     .
 *
 *
 *   public void handleNode(String location, Node node) {
 *      System.out.println("    HANDLING NODE " + location);
 *      System.out.println("       " + node.getNodeName()+ "=" + node.getFirstChild().getNodeValue());
 *   }
 * </pre>
 *
 */
public class MxNodeRecursor {
    /**
     * Keys are lower-cased on bind and unbind, and recursion builds lower-case paths, so matching
     * ignores case. Hashtable rejects nulls, so binding a null handler throws.
     */
    private final Hashtable nodeHandlers = new Hashtable();
    private Node rootNode;

    // The current location as a period delimited string "ctmconfig.tmzone"
    private String location;

    /**
     * We'll push/pop the location as we recurse. The location is pushed
     * before descending into a child and popped when it's time to back out
     * one level, since every push has a corresponding pop.
     */
    private final Stack locationStack = new Stack();
    /**
     * May be null, in which case nodes at unbound locations are passed over silently.
     */
    private final MxNodeHandler defaultMxNodeHandler;

    /**
     * Constructs a MxNodeRecursor.
     *
     * @param rootNode Node
     * @param defaultMxNodeHandler MxNodeHandler used for unbound locations, may be null
     */
    public MxNodeRecursor(Node rootNode, MxNodeHandler defaultMxNodeHandler) {
        if (rootNode == null) {
            throw new IllegalArgumentException("rootNode is null");
        }

        this.rootNode = rootNode;
        this.defaultMxNodeHandler = defaultMxNodeHandler;
        // The path starts at the root's own name, so bound locations must begin with it.
        location = rootNode.getNodeName().toLowerCase();
    }


    /**
     * Bind a MxNodeHandler to a location. When node is found 
     * at that location, handler.handleNode(location, node) is called.
     *
     * @param location String
     * @param handler MxNodeHandler
     */
    public void bind(String location, MxNodeHandler handler) {
        // Binding the same location again replaces the earlier handler.
        nodeHandlers.put(location.toLowerCase(), handler);
    }


    /**
     * Notify handlers that a node was found.
     *
     * @param key String
     * @param node Node
     */
    private void dispatchEvent(String key, Node node) throws TmMigrationException {
        // dispatch to registered handlers
        MxNodeHandler handler = getHandler(key);
        if (handler != null) {
            // A bound handler takes the place of the default; the default is not also called.
            handler.handleNode(key, node);
        } // else dispatch to default undefined node handler
        else {
            // Dispatch to default handler
            if (defaultMxNodeHandler != null) {
                defaultMxNodeHandler.handleNode(key, node);
            }
        }
    }


    /**
     *
     * @return MxNodeHandler
     */
    public MxNodeHandler getDefaultMxNodeHandler() {
        return defaultMxNodeHandler;
    }


    /**
     * Looks up the handler bound to a location.
     * 
     * @param key String
     * @return MxNodeHandler
     */
    protected MxNodeHandler getHandler(String key) {
        // The key is looked up as given, so a mixed-case key passed here finds nothing.
        return (MxNodeHandler) nodeHandlers.get(key);
    }


    /**
     *
     * @return Node
     */
    public Node getRootNode() {
        return rootNode;
    }


    /**
     * Peform an exhaustive recursion of a DOM node-tree.
     */
    public void recurse() throws TmMigrationException {
        // Cause all handlers to be notified
        dispatchEvent(location, rootNode);

        // Recurse
        recurseChildren(rootNode.getChildNodes(), 0);
    }


    /**
     * Recurse child nodes.
     *
     * @param list NodeList
     */
    private void recurseChildren(NodeList list, int level) throws TmMigrationException {
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            // Only child nodes are visited; DOM attributes are not children and never reach a
            // handler.
            String tmpStr = node.getNodeName();

            // skip over '#text', '#cdata-section', '#whatever'
            if (!tmpStr.startsWith("#")) {
                // Set location
                String key = tmpStr.toLowerCase();
                // Saving the parent path before appending lets the pop restore it. Repeated
                // sibling names give the same key, so <a><b/><b/></a> dispatches "a.b" twice. If a
                // handler throws, no pop happens and the path stays at the failing node.
                locationStack.push(location);
                location += "." + key;

                // Cause all handlers to be notified
                dispatchEvent(location, node);

                // Find children
                NodeList childList = node.getChildNodes();

                // Recurse children
                recurseChildren(childList, level + 1);

                // Update location
                location = (String) locationStack.pop();
            }
        }
    }


    /**
     * Removes binding for a location.
     *
     * @param location String
     */
    public void unbind(String location) {
        nodeHandlers.remove(location.toLowerCase());
    }

}
