/*
 * Parses operator XML, from a stream or a string, into a list of XmlBean objects kept on this
 * instance, using a namespace-aware SAX reader with external entities turned off. The inner
 * handler clears the shared list when a document starts and creates a bean at each "operator"
 * start tag from its id and name attributes. It collects element text in a buffer and copies it
 * into mcc, mnc, keyword or shortcode when those elements close. It appends the bean to the list
 * when the operator element closes. Callers run one of the parsheXml overloads and then read
 * getResults.
 */
package com.obnerel.commonsurport.xml;

import com.obnerel.commonsurport.MLog;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

//XML解析
public class XMLUtil {
	private static final String TAG = "XMLUtil";
	/**
	 * Non-static inner class, so every handler writes into the enclosing instance's mXmlBeans.
	 */
	private class MyInitSAXHandler extends DefaultHandler  
	{  
		/**
		 * SAX may deliver one element's text in several characters() calls, so the chunks are
		 * gathered here and read when the element ends.
		 */
		private StringBuilder mSb=new StringBuilder();
		private XmlBean item;
	    @Override  
	    public void startDocument() throws SAXException  
	    {  
	        // Clearing at document start makes each parse replace, not extend, the previous
	        // results.
	        mXmlBeans.clear();  
	    }  
	  
	    @Override  
	    public void startElement(String uri, String localName, String qName,  
	            Attributes attributes) throws SAXException  
	    {  
	    	MLog.d(TAG, "startElement（）localName="+localName);
	        super.startElement(uri, localName, qName, attributes);  
	        // Resetting on every start tag means an end tag sees only the text written since the
	        // most recent start tag.
	        mSb.setLength(0);
	        // localName is matched, which relies on setNamespaceAware(true) in both parse methods.
	        if ("operator".equals(localName))  
	       {  
	        	item=new XmlBean();  
	        	item.id=attributes.getValue("id");  
	        	item.name=attributes.getValue("name");
	       } 
	        
	    }  
	  
	    @Override  
	    public void characters(char[] ch, int start, int length)  
	            throws SAXException  
	    {  
	        super.characters(ch, start, length);  
	        mSb.append(ch, start, length);
	    }  
	  
	    @Override  
	    public void endElement(String uri, String localName, String qName)  
	            throws SAXException  
	    {  
	        super.endElement(uri, localName, qName);  
	        if ("mcc".equals(localName))  
	        { 
	        	item.mcc=mSb.toString();
	        }  
	        else if ("mnc".equals(localName))  
	        { 
	        	item.mnc=mSb.toString();
	        }  
	        else if ("keyword".equals(localName))  
	        { 
	        	item.keyword=mSb.toString();
	        }  
	        else if ("shortcode".equals(localName))  
	        { 
	        	item.shortcode=mSb.toString();
	        	MLog.d(TAG, "shortcode="+item.shortcode);
	        }  
	         else if ("operator".equals(localName))  
	        {  
	        	// The bean is only listed once its whole operator element has closed, after its
	        	// child fields are filled.
	        	mXmlBeans.add(item);  
	        }  
	    }  
	}  
	private ArrayList<XmlBean> mXmlBeans=new ArrayList<XmlBean>();  
	
	// 关闭外部实体解析，解析器不支持时忽略
	private static void disableExternalEntities(XMLReader xmlReader) {
		// Each feature is set in its own try, so a parser rejecting the first still gets the
		// second applied.
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception e) {
			MLog.w(TAG, "", e);
		}
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			MLog.w(TAG, "", e);
		}
	}
	
	//解析本地xml
	public void parsheXml(InputStream xmlStream){
		try  
        {  
            // 创建工厂  
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();  
            saxParserFactory.setNamespaceAware(true);
            // 获得解析器实例  
            SAXParser saxParser = saxParserFactory.newSAXParser();  
            /** 
             * 获得读取XML的核心接口 解析文档流时实际上是在使用MyInitSAXHandler处理程序所感兴趣的SAX事件。 
             */  
            XMLReader xmlReader = saxParser.getXMLReader();  
            disableExternalEntities(xmlReader);
            // 将我们自己的MyInitSAXHandler设置给xmlReader  
            xmlReader.setContentHandler(new MyInitSAXHandler());  
            // 开始解析  
            xmlReader.parse(new InputSource(xmlStream));  
        } catch (Exception e)  
        {  
           // Errors are only logged, so getResults may hold the beans completed before the
           // failure.
           MLog.w(TAG,"",e);
        } 
	}
	
	//解析Http请求的xml
	public void parsheXml(String xmlStr){
		try  
        {  
            // 创建工厂  
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();  
            saxParserFactory.setNamespaceAware(true);
            // 获得解析器实例  
            SAXParser saxParser = saxParserFactory.newSAXParser();  
            /** 
             * 获得读取XML的核心接口 解析文档流时实际上是在使用MyInitSAXHandler处理程序所感兴趣的SAX事件。 
             */  
            XMLReader xmlReader = saxParser.getXMLReader();  
            disableExternalEntities(xmlReader);
            // 将我们自己的MyInitSAXHandler设置给xmlReader  
            xmlReader.setContentHandler(new MyInitSAXHandler());  
            // 开始解析  
            xmlReader.parse(new InputSource(new StringReader(xmlStr)));  
        } catch (Exception e)  
        {  
           MLog.w(TAG,"",e);
        } 
	}
	public ArrayList<XmlBean> getResults(){  
		
        // Returns the live list, not a copy, and the next parse clears it.
        return mXmlBeans;  
    } 
}
