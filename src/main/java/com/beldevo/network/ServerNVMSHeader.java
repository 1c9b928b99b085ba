package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The helpers that ServerNVMS and the NVMS XML classes share.
 */
public class ServerNVMSHeader
{
	/**
	 * The CMDPROC_TYPE of a command: the top 4 bits of dwCmdType (the rest is the command).
	 */
	public static int GetCmdProcType(int iCmdType)
	{
		return (iCmdType >>> 28) & 0x0F;
	}

	/**
	 * Parses an XML reply and gives every element named tagName under its root, in document
	 * order; null when the text does not parse.
	 */
    public static NodeList GetNodeList(String strMessage, String tagName)
    {
        DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 不解析外部实体
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            ByteArrayInputStream is = new ByteArrayInputStream(strMessage.getBytes("UTF-8"));
            Document doc = builder.parse(is);
            Element rootElement = doc.getDocumentElement();
            return rootElement.getElementsByTagName(tagName);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
