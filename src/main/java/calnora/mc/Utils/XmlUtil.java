/*
 * Parses XML text or streams into DOM Documents and looks up direct child nodes, their text and
 * their attributes, optionally by namespace. parse builds a new factory and builder on each call
 * and keeps them in instance fields; the lookup methods use no instance state. Lookups search only
 * the immediate children of the given node, never deeper descendants.
 */
package calnora.mc.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML Select Tool
 */
public class XmlUtil {
    private DocumentBuilderFactory factory = null;
    private DocumentBuilder builder = null;

    /**
     * @param pNode        xml document node
     * @param namespaceUri namespace
     * @param nodeName     node name
     * @return node value
     */
    public String getNodeValue(Node pNode, String namespaceUri, String nodeName) {
        // Returns null when no child matches, because getNodeText maps a null node to null.
        return getNodeText(getSingleNode(pNode, namespaceUri, nodeName));
    }

    /**
     * @param xmlString xml text
     * @param useNS     is use namespace
     * @return parsed document
     */
    public Document parseFromString(String xmlString, boolean useNS) throws ParserConfigurationException,
            SAXException, IOException, Exception {
        if (xmlString == null || xmlString.trim().length() == 0) {
            throw new Exception("empty xml string.");
        }
        // getBytes() encodes with the platform default charset before the parser decodes the
        // bytes.
        ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
        return parse(bais, useNS);
    }

    public Document parse(InputStream is, boolean useNS) throws ParserConfigurationException, SAXException,
            IOException {
        factory = DocumentBuilderFactory.newInstance();
        // useNS must be true for getNamespaceURI and getLocalName to return values on the parsed
        // nodes, and the namespace branches of the lookups depend on those values.
        factory.setNamespaceAware(useNS);
        builder = factory.newDocumentBuilder();
        Document dom = builder.parse(is);
        return dom;
    }

    /**
     * get node text
     *
     * @param node
     * @return node inner text
     */
    public String getNodeText(Node node) {

        String s = null;
        // A null node gives null, and a node with no children gives "". Otherwise the first
        // child's value is returned if it is a text node, and null if the first child is anything
        // else, such as an element or CDATA section. Only that first child is read.
        if (node == null) {
            s = null;
        } else {
            Node innerText = node.getFirstChild();
            if (innerText != null && innerText.getNodeType() == Node.TEXT_NODE) {
                s = innerText.getNodeValue();
            }
            if (innerText == null) {
                s = "";
            }
        }

        return s;
    }

    /**
     * select single node
     *
     * @param pNode        xml document node
     * @param namespaceUri namespace
     * @param nodeName     node name
     * @return xml document node
     */
    public Node getSingleNode(Node pNode, String namespaceUri, String nodeName) {
        NodeList nodelist = pNode.getChildNodes();
        for (int i = 0; nodelist != null && i < nodelist.getLength(); i++) {
            Node child = nodelist.item(i);
            if (namespaceUri != null) {
                // The namespace is compared first on purpose. Text nodes, and nodes from a parser
                // without namespace awareness, have a null namespace URI, so the && stops before
                // getLocalName, which would return null and throw on equals.
                if (namespaceUri.equals(child.getNamespaceURI()) && child.getLocalName().equals(nodeName)) {
                    return child;
                }
            } else {
                // Without a namespace the qualified name is compared, so a prefixed element such
                // as ns:item matches only "ns:item".
                if (child.getNodeName().equals(nodeName)) {
                    return child;
                }
            }
        }
        return null;
    }

    /*
     * pNode为要检索字节点的父节点名，如果有namespaceUri则使用，如果没有直接使用nodeName
     */
    public List<Node> getNodeList(Node pNode, String namespaceUri, String nodeName) {
        NodeList nodelist = pNode.getChildNodes();
        List<Node> nodesNeeds = new ArrayList<Node>();
        // Matches children the same way as getSingleNode but collects every match in document
        // order. The list is empty, never null, when nothing matches.
        for (int i = 0; nodelist != null && i < nodelist.getLength(); i++) {
            Node child = nodelist.item(i);
            if (namespaceUri != null) {
                if (namespaceUri.equals(child.getNamespaceURI()) && child.getLocalName().equals(nodeName)) {
                    nodesNeeds.add(child);
                }
            } else {
                if (child.getNodeName().equals(nodeName)) {
                    nodesNeeds.add(child);
                }
            }
        }
        return nodesNeeds;
    }

    public Node getFirstNode(Node pNode) {
        Node node = null;
        NodeList nodelist = pNode.getChildNodes();
        for (int i = 0; nodelist != null && i < nodelist.getLength(); i++) {
            Node child = nodelist.item(i);
            // Skips only text nodes, so a comment before the first element is returned. The result
            // is null if every child is text.
            if (child.getNodeType() != Node.TEXT_NODE) {
                node = child;
                break;
            }
        }
        return node;
    }

    public String getAttributeValue(Node node, String namespaceUri, String attName) {
        String s = null;
        // getAttributes returns null for nodes other than elements, which would throw below. An
        // absent attribute gives null.
        NamedNodeMap map = node.getAttributes();
        if (namespaceUri == null) {
            if (map.getNamedItem(attName) != null) {
                s = map.getNamedItem(attName).getNodeValue();
            }
        } else {
            if (map.getNamedItemNS(namespaceUri, attName) != null) {
                s = map.getNamedItemNS(namespaceUri, attName).getNodeValue();
            }
        }
        return s;
    }
}
