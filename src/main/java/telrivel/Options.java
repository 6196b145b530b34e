/*
 * Loads the TelriVel.xml option file into a DOM tree and exposes its values as public fields on
 * two inner parameter objects. Callers then edit those fields, copy them back into the tree, save
 * the tree, or turn the fields into argument lists for lparse and smodels. Read must come first:
 * it parses the file, collects the option elements, and fills both parameter objects. After that,
 * an update method copies field values into m_doc and writeOption serialises m_doc to the file.
 * Both inner classes work on the outer instance's m_doc and m_OptionList, and m_read gates every
 * update and write.
 */
package telrivel;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance owns the parsed document and both parameter objects. The inner classes are
 * non-static, so each lparseParams and smodelsParams reads the m_OptionList and m_doc of the
 * Options that created it.
 */
public class Options
{

	
	/**
	 * These are indexes into m_OptionList in document order. They must match the order of the
	 * option elements in TelriVel.xml.
	 */
	public static final int GENERALOPTION = 0;
	public static final int LPARSEOPTION = 1;
	public static final int SMODELSOPTION = 2;
	
	
	//These classes store the parameters for option of specific programs
	public lparseParams m_lparseP;
	/**
	 * Both parameter objects stay null until Read reaches them, and each Read call replaces them
	 * with new objects.
	 */
	public smodelsParams m_smodelsP;
	/**
	 * Set by Read from the document element's tag name.
	 */
	public String m_rootTag;
	public final static String optionFileName = "TelriVel.xml";
	
	/**
	 * Kept after Read: m_doc is the tree that the update methods edit and writeOption serialises,
	 * and m_OptionList is the live list of its option elements.
	 */
	public DocumentBuilderFactory m_dbfactory;
	public DocumentBuilder m_builder;
	public Document m_doc;
	public NodeList m_OptionList;
	
	
	/**
	 * Becomes true only after the file parsed and both readOption calls succeeded. Until then the
	 * update and write methods return false. No line here sets it back to false.
	 */
	private boolean m_read = false;
	
	
	/**
	 * Returns false, after printing the stack trace, when parsing fails or either readOption
	 * fails. A failure after parsing leaves m_doc and m_OptionList holding the new file's content
	 * while m_read keeps its previous value.
	 */
	public boolean Read()
	{
		try
		{
		m_dbfactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities from the option file
		m_dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		m_dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		m_builder = m_dbfactory.newDocumentBuilder();
		
		// A missing or malformed file throws here, so Read returns false before this call creates
		// either parameter object.
		m_doc = m_builder.parse(new File(optionFileName));
		final Element root = m_doc.getDocumentElement();
		m_rootTag = root.getTagName();
		// Matches option elements at any depth below the root, in document order, so any nested
		// option element would shift the fixed indexes used for lookup.
		m_OptionList = root.getElementsByTagName("option");
		}
		catch( final Exception e )
		{
			e.printStackTrace();
			return false;
		}

		// lparse values are read before smodels values. If the lparse read fails, the smodels
		// object is not created in this call and m_read is left unchanged.
		m_lparseP = new lparseParams();
		if(m_lparseP.readOption() == false)
			return false;
		m_smodelsP = new smodelsParams();
		if(m_smodelsP.readOption() == false)
			return false;
		m_read = true;
		return true;
	}
	
	//Save the option to file
	public boolean writeOption()
	{
		// Returns false without touching the file until a Read has succeeded. Field values reach
		// the file only after an update method has copied them into m_doc.
		if(m_read == false)
			return false;
		try
		{
		final TransformerFactory tfactory = TransformerFactory.newInstance();
		// newTransformer with no stylesheet gives an identity transform, so the tree is written as
		// it stands, including elements that no update method changes.
		final Transformer transformer = tfactory.newTransformer();
		final File outfile = new File(optionFileName);
		// This overwrites TelriVel.xml in the working directory with the whole document.
		transformer.transform(new DOMSource(m_doc), new StreamResult(outfile)); 
		return true;
		}
		catch( final Exception e )
		{
			e.printStackTrace();
			return false;
		}
	}
	
	//Parse the Lparse params to doc
	public boolean updatelparseOption()
	{
		// Changes only the in-memory document; writeOption has to follow for the file to change.
		if(this.m_read == false)
			return false;
		return m_lparseP.updateOption();
	}
	//Parse the smodels params to doc
	public boolean updatesmodelsOption()
	{
		if(m_read == false)
			return false;
		return m_smodelsP.updateOption();
	}
	//Parse the lparse and smodels params to doc
	public boolean updateOption()
	{
		// smodels values are copied only after the lparse copy succeeds. lparse edits already made
		// stay in m_doc when the smodels step fails.
		if(updatelparseOption() == true)
			return updatesmodelsOption();
		return false;
	}

	
	public ArrayList generateLparseOptions()
	{
		// There is no m_read check here: m_lparseP is null until Read creates it, so calling this
		// earlier throws NullPointerException. The same holds for the smodels list below.
		return m_lparseP.generateOptions();
	}
	public ArrayList generateSmodelsOptions()
	{
		return m_smodelsP.generateOptions();
	}
	/**
	 * Mirrors the general option element at index 0 and the lparse option element at index 1 as
	 * public fields. readOption fills the fields, updateOption writes them back into the same text
	 * nodes, and generateOptions turns them into argument strings.
	 */
	public class lparseParams
	{
		//Option list
	public final static String FONT_STYLE_NORMAL = "Plain";
	public final static String FONT_STYLE_BOLD ="Bold";
	public final static String FONT_STYLE_ITALIC = "Italic";
	public final static String FONT_STYLE_BOLDITALIC = "Bold/Italic";

/**
 * Codes stored in fontStyle. readOption maps the FONT_STYLE strings to them case-insensitively,
 * and updateOption maps them back.
 */
public static final int FNORMAL = 0;
public static final int FBOLD = 1;
public static final int FITALIC = 2;
public static final int FBOLDITALIC = 3;
		
		public static final String LP_WARNING_ALL = "all"; //Warn of all features, default)
		public static final String LP_WARNING_ARITY = "arity"; //(Warn of arity mismatches)
		public static final String LP_WARNING_EXTENDED = "extended"; //(Warn of possible extensions)
		public static final String LP_WARNING_LIBRARY = "library"; //(Warn when library required)
		public static final String LP_WARNING_UNSAT = "unsat"; //(Warn in case of inconsistent rule set)
		public static final String LP_WARNING_WEIGHT = "weight"; //(Warn of missing weight)
		public static final String LP_WARNING_SYNTAX = "syntax"; //(Warn of non-typical syntax)
		public static final String LP_WARNING_TYPO = "typo"; //(Warn of typos)
		public static final String LP_WARNING_ERROR = "error"; //(Handle warnings as errors)
		
		/**
		 * Codes stored in warning. readOption, updateOption and generateOptions each map between
		 * these codes and the LP_WARNING strings, so a new code needs all three changed.
		 */
		public static final int WALL = 0;
		public static final int WARITY = 1;
		public static final int WEXTENDED = 2;
		public static final int WLIBRARY = 3;
		public static final int WUNSAT = 4;
		public static final int WWEIGHT = 5;
		public static final int WSYNTAX = 6;
		public static final int WTYPO = 7;
		public static final int WERROR = 8;
		

		public static final String LP_EMITTED_ALL = "all"; //Emit all domain predicates (default)
		public static final String LP_EMITTED_FACTS = "facts"; //Emit facts only
		public static final String LP_EMITTED_POSITIVE = "positive"; //Emit positive part of domain predicates
		public static final String LP_EMITTED_NONE = "none"; //Emit nothing
		
		/**
		 * Codes stored in emitted, mapped to and from the LP_EMITTED strings by the same three
		 * methods.
		 */
		public static final int EALL = 0;
		public static final int EFACTS = 1;
		public static final int EPOSITIVE = 2;
		public static final int ENONE = 3;
		
		
		private int m_numOptions = 0;
		
		
		public boolean useMacro;
		public boolean sortAnswer;
		public boolean runAuto;
		/**
		 * An empty string in fontName, groundedFile or atomFile stands for the text none in the
		 * file.
		 */
		public String fontName;
		public String viewerW;
		public String viewerM;
		public String viewerU;
		public int fontStyle;
		public int fontSize;
		public int frameWidth;
		public int frameHeight;
		public int dividerH;
		public int dividerV;
		public boolean smodels1;
		public boolean debug;
		public boolean disableInternal;
		public boolean printOut;
		public boolean allowInconsistent;
		public boolean disjunctiveLP;
		public boolean dropQuotes;
		public boolean partial;
		public boolean separateWeight;
		public boolean trueNegation;
		public int numDesiredModels;
		public int regularModelExt;
		public int defaultWeight;
		public int warning;
		public int emitted;
		
		
		//Files in lparse
		public String atomFile;
		public String groundedFile;
		public String constants;
		
	
		/**
		 * Each lookup takes the first matching descendant and the text of its first child. A
		 * missing or empty element throws NullPointerException, and non-numeric text makes
		 * parseInt throw NumberFormatException. The catch turns both into false, and fields read
		 * before the failure keep their new values. Only constants tolerates an empty element.
		 */
		public boolean readOption()
		{
			try
			{
				Element elementGeneral, elementLparse;
				NodeList nList;
				Element element;
				String readValue;
				
				elementGeneral = (Element) m_OptionList.item(GENERALOPTION);
				nList = elementGeneral.getElementsByTagName("UseMacro");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				// A boolean is true only for TRUE in any letter case; any other text, such as yes,
				// reads as false.
				if(readValue.equalsIgnoreCase("TRUE"))
					useMacro = true;
				else
					useMacro = false;

				elementGeneral = (Element) m_OptionList.item(GENERALOPTION);
				nList = elementGeneral.getElementsByTagName("SortAnswer");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					sortAnswer = true;
				else
					sortAnswer = false;
				
				elementGeneral = (Element) m_OptionList.item(GENERALOPTION);
				nList = elementGeneral.getElementsByTagName("RunAuto");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					runAuto = true;
				else 
					runAuto = false;						
				
				// ViewerW, ViewerM and ViewerU are read here, but updateOption does not write
				// them, so on save their elements keep the text parsed from the file.
				nList = elementGeneral.getElementsByTagName("ViewerW");
				element = (Element) nList.item(0);
				viewerW = element.getFirstChild().getNodeValue();
				
				nList = elementGeneral.getElementsByTagName("ViewerM");
				element = (Element) nList.item(0);
				viewerM = element.getFirstChild().getNodeValue();
				
				nList = elementGeneral.getElementsByTagName("ViewerU");
				element = (Element) nList.item(0);
				viewerU = element.getFirstChild().getNodeValue();
				
				nList = elementGeneral.getElementsByTagName("FontName");
				element = (Element) nList.item(0);
				fontName = element.getFirstChild().getNodeValue();
				// The text none, in any case, maps to an empty fontName, and updateOption writes
				// none for an empty name. So None in the file is saved back as none.
				if(fontName.equalsIgnoreCase("none"))
					fontName ="";
							
				nList = elementGeneral.getElementsByTagName("FontStyle");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				// Unknown style names fall back to FNORMAL; for example, Underline reads as 0.
				if(readValue.equalsIgnoreCase(FONT_STYLE_NORMAL))
					fontStyle =  FNORMAL;
				else if(readValue.equalsIgnoreCase(FONT_STYLE_BOLD))
					fontStyle =  FBOLD;
				else if(readValue.equalsIgnoreCase(FONT_STYLE_ITALIC))
					fontStyle =  FITALIC;
				else if(readValue.equalsIgnoreCase(FONT_STYLE_BOLDITALIC))
					fontStyle =  FBOLDITALIC;
				else
					fontStyle =  FNORMAL;
				
				nList = elementGeneral.getElementsByTagName("FontSize");
				element = (Element) nList.item(0);
				// FontSize and the frame and divider sizes accept any int text, including negative
				// numbers; no range is checked.
				fontSize = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementGeneral.getElementsByTagName("FrameWidth");
				element = (Element) nList.item(0);
				frameWidth = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementGeneral.getElementsByTagName("FrameHeight");
				element = (Element) nList.item(0);
				frameHeight = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementGeneral.getElementsByTagName("DividerH");
				element = (Element) nList.item(0);
				dividerH = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementGeneral.getElementsByTagName("DividerV");
				element = (Element) nList.item(0);
				dividerV = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				// These should be the lparse options
				
				
				elementLparse = (Element) m_OptionList.item(LPARSEOPTION);
				
				nList = elementLparse.getElementsByTagName("domainPredicates");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				// Unknown text here maps to ENONE rather than to the first code; for example, Some
				// reads as 3.
				if(readValue.equalsIgnoreCase(LP_EMITTED_ALL))
					emitted = EALL;
				else if(readValue.equalsIgnoreCase(LP_EMITTED_FACTS))
					emitted = EFACTS;
				else if(readValue.equalsIgnoreCase(LP_EMITTED_POSITIVE))
					emitted = EPOSITIVE;
				else
					emitted = ENONE;
				
				nList = elementLparse.getElementsByTagName("debug");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					debug = true;
				else
					debug = false;
				
				nList = elementLparse.getElementsByTagName("groundedFile");
				element = (Element) nList.item(0);
				groundedFile = element.getFirstChild().getNodeValue();
				if(groundedFile.equalsIgnoreCase("none"))
					groundedFile = "";
				
				nList = elementLparse.getElementsByTagName("disableInternal");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					disableInternal = true;
				else
					disableInternal = false;
				
				// generateOptions leaves out the -n entry when this value is 1.
				nList = elementLparse.getElementsByTagName("numModels");
				element = (Element) nList.item(0);
				numDesiredModels = Integer.parseInt(element.getFirstChild().getNodeValue());

				
				nList = elementLparse.getElementsByTagName("regularModelExt");
				element = (Element) nList.item(0);
				// generateOptions leaves out the -r entry when this value is 2.
				regularModelExt = Integer.parseInt(element.getFirstChild().getNodeValue());	
				
				nList = elementLparse.getElementsByTagName("printOut");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					printOut = true;
				else
					printOut = false;
				
				nList = elementLparse.getElementsByTagName("weight");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				// generateOptions leaves out the -w entry when this value is 1.
				defaultWeight = Integer.parseInt(readValue);
				
				nList = elementLparse.getElementsByTagName("warning");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				// Unrecognised text falls back to WALL; for example, Arity2 reads as 0.
				if(readValue.equalsIgnoreCase(LP_WARNING_ALL))
					warning = WALL;
				else if(readValue.equalsIgnoreCase(LP_WARNING_ARITY))
					warning = WARITY;
				else if(readValue.equalsIgnoreCase(LP_WARNING_EXTENDED))
					warning = WEXTENDED;
				else if(readValue.equalsIgnoreCase(LP_WARNING_LIBRARY))
					warning = WLIBRARY;
				else if(readValue.equalsIgnoreCase(LP_WARNING_UNSAT))
					warning = WUNSAT;
				else if(readValue.equalsIgnoreCase(LP_WARNING_WEIGHT))
					warning = WWEIGHT;
				else if(readValue.equalsIgnoreCase(LP_WARNING_SYNTAX))
					warning = WSYNTAX;
				else if(readValue.equalsIgnoreCase(LP_WARNING_TYPO))
					warning = WTYPO;
				else if(readValue.equalsIgnoreCase(LP_WARNING_ERROR))
					warning = WERROR;
				else
					warning = WALL;

				//	Files in lparse
				nList = elementLparse.getElementsByTagName("atomFile");
				element = (Element) nList.item(0);
				atomFile = element.getFirstChild().getNodeValue();
				// As with groundedFile, none in any case becomes an empty path, and
				// generateOptions then adds no --atom-file entry.
				if(atomFile.equalsIgnoreCase("none"))
					atomFile = "";
				
				nList = elementLparse.getElementsByTagName("allowInconsistent");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					allowInconsistent = true;
				else
					allowInconsistent = false;
				
				
				nList = elementLparse.getElementsByTagName("disjunctiveLP");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					disjunctiveLP = true;
				else
					disjunctiveLP = false;
				
				nList = elementLparse.getElementsByTagName("dropQuotes");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					dropQuotes = true;
				else
					dropQuotes = false;
				
				nList = elementLparse.getElementsByTagName("partial");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					partial = true;
				else
					partial = false;

				nList = elementLparse.getElementsByTagName("separateWeight");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					separateWeight = true;
				else
					separateWeight = false;
				
				nList = elementLparse.getElementsByTagName("trueNegation");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					trueNegation = true;
				else
					trueNegation = false;
				
				nList = elementLparse.getElementsByTagName("smodels1");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					smodels1 = true;
				else
					smodels1 = false;
				
				nList = elementLparse.getElementsByTagName("constants");
				element = (Element) nList.item(0);
				// This is the only element that may be empty: with no text child, constants
				// becomes an empty string instead of the read failing.
				if(element.getFirstChild() != null)
					constants = element.getFirstChild().getNodeValue();
				else
					constants = "";
				return true;
			}
			catch( final Exception e )
			{
				e.printStackTrace();
				return false;
			}
		}		

		/**
		 * Overwrites the text child of each element that readOption read, changing only m_doc.
		 * Each element must still have a text child, except constants. Otherwise setNodeValue
		 * throws NullPointerException, and the method returns false with earlier nodes already
		 * changed.
		 */
		public boolean updateOption()
		{
			try
			{
				Element elementGeneral, elementLparse, element;
				NodeList nList;
				Node node;
				elementGeneral = (Element) m_OptionList.item(GENERALOPTION);
				nList = elementGeneral.getElementsByTagName("UseMacro");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(useMacro)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementGeneral.getElementsByTagName("SortAnswer");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(sortAnswer)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementGeneral.getElementsByTagName("RunAuto");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(runAuto)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementGeneral.getElementsByTagName("FontName");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				// Empty names are stored as none so that readOption maps them back to an empty
				// string.
				if(fontName.length() == 0)
					node.setNodeValue("none");
				else
					node.setNodeValue(fontName);
				
				nList = elementGeneral.getElementsByTagName("FontStyle");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				// A fontStyle outside 0 to 3 leaves the node's current text as it was.
				if(fontStyle == FNORMAL)
				{
					node.setNodeValue(FONT_STYLE_NORMAL);
				}
				else if(fontStyle == FBOLD)
				{
					node.setNodeValue(FONT_STYLE_BOLD);
				}
				else if(fontStyle == FITALIC)
				{
					node.setNodeValue(FONT_STYLE_ITALIC);
				}
				else if(fontStyle == FBOLDITALIC)
				{
					node.setNodeValue(FONT_STYLE_BOLDITALIC);
				}
				
				nList = elementGeneral.getElementsByTagName("FontSize");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(fontSize));
				

				nList = elementGeneral.getElementsByTagName("FrameWidth");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(frameWidth));

				nList = elementGeneral.getElementsByTagName("FrameHeight");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(frameHeight));

				nList = elementGeneral.getElementsByTagName("DividerH");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(dividerH));
			
				nList = elementGeneral.getElementsByTagName("DividerV");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(dividerV));
				
				
				elementLparse = (Element) m_OptionList.item(LPARSEOPTION);

				nList = elementLparse.getElementsByTagName("domainPredicates");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				// Any emitted code other than 0, 1 or 2 is written as none, which readOption reads
				// back as ENONE.
				switch(emitted)
				{
				case EALL:
					node.setNodeValue("all");
					break;
				case EFACTS:
					node.setNodeValue("facts");
					break;
				case EPOSITIVE:
					node.setNodeValue("positive");
					break;
				default:
					node.setNodeValue("none");
				}
						
				nList = elementLparse.getElementsByTagName("debug");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(debug)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementLparse.getElementsByTagName("groundedFile");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(groundedFile.length() == 0)
					node.setNodeValue("none");
				else
					node.setNodeValue(groundedFile);
				
				nList = elementLparse.getElementsByTagName("disableInternal");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(disableInternal)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");


				nList = elementLparse.getElementsByTagName("numModels");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(numDesiredModels));

				nList = elementLparse.getElementsByTagName("regularModelExt");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(regularModelExt));

				nList = elementLparse.getElementsByTagName("printOut");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(printOut)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementLparse.getElementsByTagName("weight");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				node.setNodeValue(Integer.toString(defaultWeight));
				
				nList = elementLparse.getElementsByTagName("warning");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				// Codes outside 0 to 8 are saved as all, which readOption reads back as WALL.
				switch(warning)
				{
				case WALL:
					node.setNodeValue("all");
					break;
				case WARITY:
					node.setNodeValue("arity");
					break;
				case WEXTENDED:
					node.setNodeValue("extended");
					break;
				case WLIBRARY:
					node.setNodeValue("library");
					break;
				case WUNSAT:
					node.setNodeValue("unsat");
					break;
				case WWEIGHT:
					node.setNodeValue("weight");
					break;
				case WSYNTAX:
					node.setNodeValue("syntax");
					break;
				case WTYPO:
					node.setNodeValue("typo");
					break;
				case WERROR:
					node.setNodeValue("error");
					break;
				default:
					node.setNodeValue("all");
				}
							
				nList = elementLparse.getElementsByTagName("atomFile");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(atomFile.length() == 0)
					node.setNodeValue("none");
				else
					node.setNodeValue(atomFile);
				
				nList = elementLparse.getElementsByTagName("allowInconsistent");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(allowInconsistent)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementLparse.getElementsByTagName("disjunctiveLP");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(disjunctiveLP)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementLparse.getElementsByTagName("dropQuotes");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(dropQuotes)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementLparse.getElementsByTagName("partial");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(partial)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementLparse.getElementsByTagName("separateWeight");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(separateWeight)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
								
				nList = elementLparse.getElementsByTagName("trueNegation");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(trueNegation)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementLparse.getElementsByTagName("smodels1");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(smodels1)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				// An empty constants string empties the element's text. An element with no text child
				// gets a new text node.
				if(constants != null)
				{
				// Reached only for a non-null constants; a null value leaves the element's text as
				// it was.
				nList = elementLparse.getElementsByTagName("constants");
				element = (Element) nList.item(0);
				node = element.getFirstChild();
				if(node != null)
					node.setNodeValue(constants);
				else
				{
					element.appendChild(m_doc.createTextNode(constants));
				}
				}
				
				return true;
			}
			catch(final Exception e)
			{
				e.printStackTrace();
				return false;
			}
			
		}
	
		
		/**
		 * Builds a new lparse argument list in a fixed order. Each entry is one string that may
		 * hold a flag and its value separated by a space, such as -n 3. Requires constants and
		 * atomFile to be non-null, as a successful readOption leaves them.
		 */
		public ArrayList generateOptions()
		{
			ArrayList options = new ArrayList();

			if(smodels1)
				options.add("-1");
			//Save constants
			if(constants.length() != 0) // -c constant=element
			{
				// Splits constants on runs of spaces into one -c entry per token; for example, a=1
				// b=2 gives -c a=1 and -c b=2.
				int currentLocation = 0;
				int start = 0;
				int end = 0;
				
				// the scan ends when charAt runs past the end of the string
				try
				{
				// For a=1 b=2, the first pass stops at the space at index 3 and adds -c a=1. The
				// second pass starts at index 4 and throws at index 7, so the catch adds the last
				// token.
				while(true)
				{
					//Throw out all spaces
					while(constants.charAt(currentLocation) == ' ') currentLocation++;
					start = currentLocation;
					while(constants.charAt(currentLocation) != ' ') 
					{
						
						currentLocation ++;
					}
					end = currentLocation;
					options.add("-c " + constants.substring(start, end));
				}}
				catch(final IndexOutOfBoundsException e)
				{
					// For a=1 b=2, end is 7 and start is 4, and character 6 is 2, so -c b=2 is
					// added. For a constants made only of three spaces, start is 0 and character 2
					// is a space, so no entry is added.
					end = currentLocation;
					// The scan may have run out while skipping spaces after the last token, which
					// was then added already.
					if(start != end && constants.charAt(end - 1) != ' ') //There are still something left
						options.add("-c " + constants.substring(start, end));
				}
			}
			if(emitted == EALL)
				options.add("-d all");
				else if (emitted == EPOSITIVE)
					options.add("-d positive");
				else if (emitted == ENONE)
					options.add("-d none");
			if(debug)
				options.add("-D");
			if(disableInternal)
				options.add("-i");
			// These three values are added only when they differ from 1, 2 and 1 respectively; for
			// example, numDesiredModels 0 gives -n 0.
			if(numDesiredModels != 1)
				options.add("-n " + Integer.toString(numDesiredModels));
			if(regularModelExt != 2)
				options.add("-r  " + Integer.toString(regularModelExt));
			if(printOut)
				options.add("-t");
			if(defaultWeight != 1)
				options.add("-w " +Integer.toString(defaultWeight));
			// Each code from 0 to 8 adds exactly one -W entry, so the default WALL still produces
			// -W all.
			if(warning == WALL)
				options.add("-W all");
			else if (warning == WARITY)
				options.add("-W arity");
			else if (warning == WEXTENDED)
				options.add("-W extended");
			else if (warning == WLIBRARY)
				options.add("-W library");
			else if (warning == WUNSAT)
				options.add("-W unsat");
			else if (warning == WWEIGHT)
				options.add("-W weight");
			else if (warning ==  WSYNTAX)
				options.add("-W syntax");
			else if (warning == WTYPO)
				options.add("-W typo");
			else if (warning == WERROR)
				options.add("-W error");
			
			if(atomFile.length() != 0)
				options.add("--atom-file " + atomFile);
			if(allowInconsistent)
				options.add("--allow-inconsistent-answers");
			if(disjunctiveLP)
				options.add("--dlp");
			if(dropQuotes)
				options.add("--drop-quotes");
			if(partial)//--partial
				options.add("--partial");
			if(separateWeight)//separate-weight-definitions
				options.add("--separate-weight-definitions");
			if(trueNegation)
				options.add("--true-negation");
			
			return options;
		}
		
	}
	
	
	//Smodels Parameters
	public class smodelsParams
	{
		/**
		 * Mirrors the smodels option element at index 2, the same way lparseParams mirrors its two
		 * elements. readOption, updateOption and generateOptions below read, write and convert
		 * these fields.
		 */
		public boolean allAnswer;
		public boolean onlyWellFounded;
		public boolean noLookAhead;
		public boolean backJump;
		public boolean randomized;
		public boolean internal;
		/**
		 * stableSmodels leads the argument list as a bare number, while tries, conflicts and seed
		 * add flags only when non-zero.
		 */
		public int stableSmodels;
		public int tries;
		public int conflicts;
		public int seed;
		/**
		 * Returns false when an element is missing or empty or a number's text is not an int.
		 * Booleans are true only for TRUE in any case, and values read before a failure are kept.
		 */
		public boolean readOption()
		{
			try
			{
				Element elementSmodels;
				NodeList nList;
				Element element;
				String readValue;				

				elementSmodels = (Element) m_OptionList.item(SMODELSOPTION);
				
				nList = elementSmodels.getElementsByTagName("stableSmodels");
				element = (Element) nList.item(0);
				stableSmodels = Integer.parseInt(element.getFirstChild().getNodeValue());
				

				nList = elementSmodels.getElementsByTagName("onlyWellFounded");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					onlyWellFounded = true;
				else
					onlyWellFounded = false;
				
				nList = elementSmodels.getElementsByTagName("noLookAhead");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					noLookAhead = true;
				else
					noLookAhead = false;
				
				nList = elementSmodels.getElementsByTagName("backJump");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					backJump = true;
				else
					backJump = false;
				
				nList = elementSmodels.getElementsByTagName("randomized");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					randomized = true;
				else
					randomized = false;

				nList = elementSmodels.getElementsByTagName("internal");
				element = (Element) nList.item(0);
				readValue = element.getFirstChild().getNodeValue();
				if(readValue.equalsIgnoreCase("TRUE"))
					internal = true;
				else
					internal = false;
				
				nList = elementSmodels.getElementsByTagName("tries");
				element = (Element) nList.item(0);
				tries = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementSmodels.getElementsByTagName("conflicts");
				element = (Element) nList.item(0);
				conflicts = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				nList = elementSmodels.getElementsByTagName("seed");
				element = (Element) nList.item(0);
				seed = Integer.parseInt(element.getFirstChild().getNodeValue());
				
				return true;
			}
			catch( final Exception e )
			{
				e.printStackTrace();
				return false;
			}
		}
		/**
		 * Replaces the text child of each smodels element in m_doc. Every element needs an
		 * existing text child, since there is no fallback like the one for lparse constants.
		 */
		public boolean updateOption()
		{
			try
			{
				Element elementSmodels, element;
				NodeList nList;
				Node node;

				elementSmodels = (Element) m_OptionList.item(SMODELSOPTION);
				nList = elementSmodels.getElementsByTagName("stableSmodels");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				node.setNodeValue(Integer.toString(stableSmodels));

				nList = elementSmodels.getElementsByTagName("onlyWellFounded");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				if(onlyWellFounded)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");

				nList = elementSmodels.getElementsByTagName("noLookAhead");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				if(noLookAhead)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementSmodels.getElementsByTagName("backJump");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				if(backJump)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementSmodels.getElementsByTagName("randomized");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				if(randomized)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementSmodels.getElementsByTagName("internal");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				if(internal)
					node.setNodeValue("TRUE");
				else
					node.setNodeValue("FALSE");
				
				nList = elementSmodels.getElementsByTagName("tries");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				node.setNodeValue(Integer.toString(tries));
				
				nList = elementSmodels.getElementsByTagName("conflicts");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				node.setNodeValue(Integer.toString(conflicts));
				
				nList = elementSmodels.getElementsByTagName("seed");
				element = (Element) nList.item(0);
				node = nList.item(0).getFirstChild();
				node.setNodeValue(Integer.toString(seed));
				

				return true;
			}
			catch(final Exception e)
			{
				e.printStackTrace();
				return false;
			}
			
		}
		
		/**
		 * Returns a new list starting with stableSmodels as text; for example, stableSmodels 0
		 * with backJump true and seed 5 gives 0, -backjump, -seed 5.
		 */
		public ArrayList generateOptions()
		{
			ArrayList options = new ArrayList();

			options.add(Integer.toString(stableSmodels));
			if(onlyWellFounded)
				options.add("-W");
			if(noLookAhead)//noLookAhead
				options.add("-nolookahead");
			if(backJump)//backJump
				options.add("-backjump");
			if(randomized)
			{
				options.add("-randomize");
			}

			if(internal)
			{
				options.add("-internal");
			}
			
			// Zero counts as not set, so the flag is dropped. Negative values pass through; for
			// example, seed -1 gives -seed -1.
			if(tries != 0)//tries
				options.add("-tries " + Integer.toString(tries));
			if(conflicts != 0)//conflicts
				options.add("-conflicts " + Integer.toString(conflicts));
			if(seed != 0)//seed
				options.add("-seed " + Integer.toString(seed));
			return options;
		}
	}
}
