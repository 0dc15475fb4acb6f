/*
 * Builds and shows a modal HTML preview of plan content in an ExtTextPane: advertising-plan
 * topics, creative-brief topics and analyses, each picked by a bit of previewType. charge() joins
 * an optional cover page, an optional table of contents and the section bodies into one HTML
 * string and sets it into txp. getTitles and getBodies walk the same lists with the same filters,
 * so each TOC link finds its anchor in the bodies. The print and print-preview buttons swap txp
 * for a fresh pane, set toPrint, rebuild, render, and then restore both fields. The settings
 * button reruns charge() when the settings dialog returns true, and a hyperlink listener scrolls
 * to in-document anchors.
 */
package com.dalvedex.advm.planner.gui;

import com.melnodor.demo.DemoOption;
import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.panels.CoordinateEditorPnl;
import com.dalvedex.advm.planner.gui.panels.ROIPnl;
import com.dalvedex.advm.planner.gui.panels.SWOTPnl;
import com.dalvedex.advm.services.MediaService;
import com.dalvedex.advm.utilities.String2HTMLBraker;
import com.dalvedex.advm.utilities.editor.ExtTextPane;
import com.dalvedex.advm.utilities.printing.PageRenderer;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.ContentProviderInterface;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPlan;
import com.dalvedex.advm.value.Plan;
import com.dalvedex.advm.value.Topic;
import com.dalvedex.utilities.components.TBButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

public class TopicsPreview extends JDialog
{
	/**
	 * Localized labels, tooltips, messages and section titles; the section titles also become part
	 * of anchor names, as title plus anch.
	 */
	static ResourceBundle res=ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
	/**
	 * Bit mask read by charge(); with 0, no section is selected and only the cover page and the
	 * TOC heading can appear.
	 */
	private int previewType=0;
	TBButton btnSettings=new TBButton("toolbar/settings.png");
	/**
	 * btnPrint is assigned twice in jbInit, so once jbInit returns the field refers to the
	 * print-preview button.
	 */
	TBButton btnSave;
	TBButton btnPrint;
	TBButton btnClose=new TBButton("toolbar/close.png");

	JPanel pnlBtn=new JPanel();
	/**
	 * The pane shown on screen; print and print preview replace it for a while, so anything
	 * charge() does through txp acts on whichever pane is current.
	 */
	ExtTextPane txp=new ExtTextPane();
	JScrollPane scroll;

	/**
	 * True only during a print or print-preview rebuild; getBodies then leaves out the Top links.
	 */
	boolean toPrint=false;

	/**
	 * The dialog is modal and jbInit ends with setVisible(true), so the constructor does not
	 * return until the user closes the dialog; any exception while building the UI is only
	 * printed.
	 */
	public TopicsPreview(JFrame parent, int previewType)
	{
		super(parent,res.getString("Preview"),true);
		this.previewType=previewType;
		try{jbInit();}catch(Exception e){e.printStackTrace();}
	}
	private void jbInit() throws Exception
	{
		JToolBar toolbar=new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setBorderPainted(false);
		toolbar.setRollover( true );
		toolbar.setMargin(new Insets(3,3,3,3));

		// Sizes the dialog to 80% of the screen width and 90% of its height and centers it; on a
		// 1920x1080 screen that gives 1536x972 placed at (192, 54).
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize=new Dimension((int)(screenSize.width*0.8),(int)(screenSize.height*0.9));
		if(frameSize.height>screenSize.height)frameSize.height=screenSize.height;
		if(frameSize.width>screenSize.width)frameSize.width=screenSize.width;
		this.setSize(frameSize);
		this.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);


		this.getContentPane().add(scroll=new JScrollPane(txp), BorderLayout.CENTER);
		this.getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		this.getContentPane().add(toolbar, BorderLayout.NORTH);

		btnSettings.setToolTipText(res.getString("Settings"));
		btnSettings.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The pane is cleared and rebuilt only when the settings dialog returns true, so
				// the new TOC and cover-page choices take effect.
				if(PrintSettingsDialog.showDialog(TopicsPreview.this))
				{
					txp.setText("");
					charge();
				}
			}
		});
		toolbar.add(btnSettings);

		btnSave=new TBButton("toolbar/save.png");
		btnSave.setToolTipText(res.getString("Save_as_HTML"));
		btnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// permitDemo shows the demo notice when it applies and returns false to cancel the
				// save.
				if(permitDemo()==false)return;
				JFileChooser chooser = new JFileChooser();

				chooser.setFileFilter(new javax.swing.filechooser.FileFilter()
				{
					public boolean accept(File f)
					{
						// Shows directories so the user can move between folders, plus files
						// ending in .html or .htm in any letter case.
						return f.isDirectory()||f.getName().toLowerCase().endsWith(".html")||f.getName().toLowerCase().endsWith(".htm");
					}
					public String getDescription()
					{
						return "HTML Files";
					}
				});
				chooser.setMultiSelectionEnabled(false);


				int returnVal = chooser.showSaveDialog(TopicsPreview.this);
				if(returnVal != JFileChooser.APPROVE_OPTION) return;

				String fname=chooser.getSelectedFile().getPath();
				// Adds .html when neither extension is present, so report becomes report.html
				// while Report.HTM is kept as typed.
				if(!fname.toLowerCase().endsWith(".htm") && !fname.toLowerCase().endsWith(".html")) fname+=".html";

				File f = new File(fname);

				// An existing file is overwritten only after the user answers Yes.
				if(f.exists())
					if(JOptionPane.showConfirmDialog(TopicsPreview.this,
						res.getString("A_file_with_such_a_name") ,
						res.getString("Save_as_HTML"),
						JOptionPane.YES_NO_OPTION)
							!=JOptionPane.YES_OPTION) return;

				try
				{
					// A false return from saveHTML and an exception get different messages; only
					// the exception message includes the error text.
					if(!txp.saveHTML(f))
					{
						JOptionPane.showMessageDialog(TopicsPreview.this,
							res.getString("Make_sure_the_medium_you_"),
							res.getString("Cannot_save_the_file"),
							JOptionPane.ERROR_MESSAGE);
					}
				}
				catch(Exception x)
				{
					JOptionPane.showMessageDialog(TopicsPreview.this,
						res.getString("The_file_was_not")+"\n"+x.getMessage());
				}
				return;
			}
		});
		toolbar.add(btnSave);

		btnPrint=new TBButton("toolbar/print.png");
		btnPrint.setToolTipText(res.getString("Print"));
		btnPrint.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(permitDemo()==false)return;
				// Sets the visible pane aside and builds printable HTML into a fresh pane, with
				// toPrint set so no Top links appear. PageRenderer gets that pane, and afterwards
				// txp and toPrint are restored, so the on-screen content stays as it was. ROI
				// images made during charge() go into the fresh pane, because getBodies calls
				// insertImage on the current txp.
				ExtTextPane ttt=txp;
				txp=new ExtTextPane();
				toPrint=true;
				charge();
				new PageRenderer(TopicsPreview.this, txp, PageRenderer.PRINT);
				toPrint=false;
				txp=ttt;
			}
		});
		toolbar.add(btnPrint);

		btnPrint=new TBButton("toolbar/preview_plan.png");
		btnPrint.setToolTipText(res.getString("Print_preview"));
		btnPrint.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Same pane swap as the print button, but PageRenderer is asked for a preview
				// instead of printing.
				if(permitDemo()==false)return;
				ExtTextPane ttt=txp;
				txp=new ExtTextPane();
				toPrint=true;
				charge();
				new PageRenderer(TopicsPreview.this, txp, PageRenderer.PRINT_PREVIEW);
				toPrint=false;
				txp=ttt;

			}
		});
		toolbar.add(btnPrint);

        btnClose.setText(res.getString("Close"));
		btnClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
        
		pnlBtn.add(btnClose);
	
		txp.setEditable(false);
		txp.addHyperlinkListener(new HyperlinkListener(){
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// A link description has the form #name. The # is removed and the element with
				// that id is looked up, so only anchors with an id attribute are found, which is
				// why the anchors carry both name and id.
				if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
				{
					String des=e.getDescription();
					if(des==null)return;
					if(des.startsWith("#"))des=des.substring(1);
					Element elm=((HTMLDocument)txp.getDocument()).getElement(des);
					if(elm!=null)
					{
						// Scrolling to the bottom first means that setting the caret then scrolls
						// the view up only as far as needed, which places the target near the top
						// of the viewport.
						scroll.getVerticalScrollBar().setValue(scroll.getVerticalScrollBar().getMaximum());
						txp.setCaretPosition(elm.getStartOffset());
					}
				}
				else if(e.getEventType()==HyperlinkEvent.EventType.ENTERED)
				{
					// Hovering turns the link's character run red; any other non-activation event,
					// such as leaving the link, turns it back to blue.
					SimpleAttributeSet sas=new SimpleAttributeSet();
					sas.addAttribute(StyleConstants.Foreground, Color.red);
					int start=e.getSourceElement().getStartOffset();
					int length=e.getSourceElement().getEndOffset()-start;
					((HTMLDocument)txp.getDocument()).setCharacterAttributes(start, length, sas, false);
				}
				else
				{
					// An event with no source element has no range to recolor, so it is ignored.
					if(e.getSourceElement()==null)return;
					SimpleAttributeSet sas=new SimpleAttributeSet();
					sas.addAttribute(StyleConstants.Foreground, Color.blue);
					int start=e.getSourceElement().getStartOffset();
					int length=e.getSourceElement().getEndOffset()-start;
					((HTMLDocument)txp.getDocument()).setCharacterAttributes(start, length, sas, false);
				}
			}
		});

		// The content is built before the modal setVisible call, which does not return until the
		// dialog closes.
		charge();
		this.setVisible(true);
	}
	
	/**
	 * An analysis with a negative media id is always shown. Otherwise it is shown only if it is
	 * the root media of some media plan. Each plan's media is followed through getParentId until
	 * the parent id is negative. For example, plan media 12 with parent 5, whose parent is -1,
	 * gives root 5, so an analysis with media id 5 is shown. Every call reloads and walks all
	 * media plans.
	 */
	private boolean isToPreview(Analysis analysis)
	{
		if(analysis.getMediaId()<0)
			return true;
		
		MediaService ms=Holder.getInstance().getMediaService();
		
		Vector mps=Holder.getInstance().getMediaPlanService().getAllElements(true);
		for(int i=0;i<mps.size();i++)
		{
			MediaPlan mp=(MediaPlan)mps.elementAt(i);
			// walk up to the root media of the planned media
			Media m=ms.get(mp.getMediaId());
			while(m.getParentId()>=0)
				m=ms.get(m.getParentId());
				
			if(m.getId()==analysis.getMediaId())
				return true;	
		}
		
		return false;
	}

	// previewType bits: 1 = advertising plan, 2 = creative brief, 4 = analysis
	private void charge()
	{
		// Without a topic service nothing is built, and the pane keeps its previous text.
		if(Holder.getInstance().getTopicService()==null)return;
		StringBuffer buf=new StringBuffer();
		Vector v=new Vector();

		if((this.previewType&0x01)==1)
			v.addAll(Holder.getInstance().getTopicService().getAllElements(true));

		if(((this.previewType>>1)&0x01)==1)
			v.addAll(Holder.getInstance().getAnalysisService().getAllElements(true));


		// This empty centered paragraph holds the top_top anchor that every Top link in the bodies
		// jumps to.
		buf.append("<p align='center'><a name='top_top' id='top_top'></a><font face='Arial, Helvetica, sans-serif' color='#6666CC' size='1'>&#160;</font></p>");
		buf.append(createCoverPageTable());

		if(PrintSettingsDialog.hasTOC())
		{
			buf.append("<p align='center'><font face='Arial, Helvetica, sans-serif' color='#6666CC' size='5'><strong>"+
                res.getString("TABLE_OF_CONTENTS")+"</strong></font></p>");
			if((this.previewType&0x01)==1)
				buf.append(getTitles(Holder.getInstance().getTopicService().getAllElements(true),res.getString("Advertising_plan"))+"<br>");

			if(((this.previewType>>1)&0x01)==1)
				buf.append(getTitles(Holder.getInstance().getCBTopicService().getAllElements(true),res.getString("Creative_brief"))+"<br>");

			// The analysis TOC block also needs permitProfessional, the same condition the
			// analysis bodies below use.
			if(((this.previewType>>2)&0x01)==1 && Holder.getInstance().getProperty().permitProfessional())
				buf.append(getTitles(Holder.getInstance().getAnalysisService().getAllElements(true),res.getString("Analysis")));

	  		// Ends the TOC with the page-titled break marker; the cover page ends with the same
	  		// marker.
	  		buf.append("<br title='page'>");
		}

		if((this.previewType&0x01)==1)
		{
			buf.append(getBodies(Holder.getInstance().getTopicService().getAllElements(true),res.getString("Advertising_plan")));
			// A page marker follows a section only when a later section is selected. previewType 5
			// adds one after the plan bodies because bit 2 is set, while previewType 1 adds none.
			if(((this.previewType>>1)&0x01)==1 || ((this.previewType>>2)&0x01)==1)
				buf.append("<br title='page'>");
		}

		if(((this.previewType>>1)&0x01)==1)
		{
			buf.append(getBodies(Holder.getInstance().getCBTopicService().getAllElements(true),res.getString("Creative_brief")));
			if(((this.previewType>>2)&0x01)==1)
				buf.append("<br title='page'>");
		}

		if(((this.previewType>>2)&0x01)==1 && Holder.getInstance().getProperty().permitProfessional())
		{
			buf.append(getBodies(Holder.getInstance().getAnalysisService().getAllElements(true),res.getString("Analysis")));
		}

		// Setting the caret to 0 returns the view to the start once all the text has been
		// replaced.
		txp.setText(buf.toString());
		txp.setCaretPosition(0);
	}

	private String getTitles(Vector v, String title)
	{
		// Resets the shared counter so analysis numbering restarts for this list; getBodies resets
		// it the same way, so each renumbered prefix in the TOC matches the one in the body.
		mediaChildrenNumber=1;
				
		StringBuffer buf=new StringBuffer();

		// The heading links to title plus anch, the anchor getBodies writes for the same section
		// title.
		buf.append("<p align='center'><font face='Arial, Helvetica, sans-serif' color='#6666CC' size='3'><strong><u><a href='#"+title+"anch'>"+
            title+"</a></u></strong></font></p>");
		for(int i=0; i<v.size(); i++)
		{
			ContentProviderInterface cpi=(ContentProviderInterface)v.elementAt(i);
			// Entries with content type MATRIX are left out of the TOC, as they are in getBodies.
			if(cpi.getContentType()==ContentProviderInterface.MATRIX) continue;
			
			if ((cpi instanceof Analysis) && !isToPreview((Analysis)cpi))
				continue;

			String prefix=getTitleFixedPrefix(cpi);

			String p="";
			// Indents each entry by three non-breaking spaces per character of its prefix, so
			// prefix 3.2 gets nine and prefix 12 gets six.
			for(int j=prefix.length(); j>0; j--) p+="\u00a0\u00a0\u00a0";

			// Links to the anchor named by cpi.toString(), which getBodies writes just before the
			// entry's heading.
			buf.append(p+"<a href='#"+cpi.toString()+"'><font face='Arial, Helvetica, sans-serif' size='2'><strong>"+
				prefix+"\u00a0"+cpi.getName()+"</strong></font></a><br>");
		}
		return buf.toString();
	}

	private String getBodies(Vector v, String title)
	{
		mediaChildrenNumber=1;
		StringBuffer buf=new StringBuffer();
		buf.append("<p align='center'><font face='Arial, Helvetica, sans-serif' color='#6666CC' size='5'><strong><u><a name='"+
			title+"anch' id='"+title+"anch'>"+title+"</u></strong></font></p>");

		for(int i=0; i<v.size(); i++)
		{
			ContentProviderInterface cpi=(ContentProviderInterface)v.elementAt(i);
			if(cpi.getContentType()==ContentProviderInterface.MATRIX) continue;
			
			if ((cpi instanceof Analysis) && !isToPreview((Analysis)cpi))
				continue;
				      
			// Writes the entry anchor and its underlined heading; the Top link back to top_top is
			// added only for on-screen display, never while toPrint is set.
			buf.append("<a name='"+cpi.toString()+"' id='"+cpi.toString()+"'></a><font face='Arial, Helvetica, sans-serif' color='#6666CC'><strong><u>"+
				getTitleFixedPrefix(cpi)+"\u00a0"+cpi.getName()+
				"</u></strong></font>"+(toPrint?"":"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href='#top_top'><font face='Arial, Helvetica, sans-serif' size='2'>["+
					res.getString("Top")+"]</font></a>"));

			switch(cpi.getContentType())
			{
			case ContentProviderInterface.HTML_TYPE:
				// parseHTML cuts stored HTML down to its body, so the fragment can sit inside the
				// combined document.
				buf.append(parseHTML(cpi.getContent())+"<br>");
				break;
			case ContentProviderInterface.MATRIX:
				buf.append("<br>"+parseHTML(makeMatrixHtml((Topic)cpi))+"<br>");
				break;
			case ContentProviderInterface.SWOT_TYPE:
				buf.append("<br>"+parseHTML(makeSWOTHtml((Topic)cpi))+"<br>");
				break;
			case ContentProviderInterface.ROI_TYPE:
				// The ROI panel renders its content to an image, which is scaled to 750 pixels
				// wide with the same aspect ratio. For example, 1000x600 becomes 750x450 by
				// integer division. The string returned by insertImage is placed in a centered
				// paragraph.
				ROIPnl roi=new ROIPnl();
				roi.setContent(cpi.getContent());
				BufferedImage img=roi.getImage();
				JTextPane t=new JTextPane();
				t.setText(buf.toString());
				int nw=750;
				Image im=img.getScaledInstance(nw,(img.getHeight(null)*nw)/img.getWidth(null),Image.SCALE_SMOOTH);

				buf.append("<p align='center'>"+txp.insertImage(im, "roi.jpg")+"</p>");
				break;
			case ContentProviderInterface.MONTHLY_ADVERTISING_EXPENDITURES_TYPE:
				// This entry's own content is not read; a newly created editor supplies the HTML.
				buf.append("<br>"+(new MonthlyAdvertisingExpendituresEditor()).getContent()+"<br>");
				break;
			case ContentProviderInterface.COVER_PAGE_TYPE:
				// A cover-page entry is rendered by a CoverPageEditor loaded with the entry's
				// content.
				CoverPageEditor cpe=new CoverPageEditor();
				cpe.setContent(cpi.getContent());
				buf.append("<br>"+cpe.getHTML()+"<br>");
				break;
			}
		}
		return buf.toString();
	}


	/**
	 * Advanced once for each renumbered analysis; both list walks must skip the same entries
	 * before calling getTitleFixedPrefix, or the TOC and body numbers drift apart.
	 */
	private int mediaChildrenNumber=1;
	/**
	 * For analyses whose prefix starts with the prefix of analysis type MEDIA followed by ".", the
	 * suffix is replaced by a running counter. For example, with media prefix "3", entries "3.4"
	 * and "3.7" become "3.1" and "3.2". All other prefixes are returned unchanged.
	 */
	private String getTitleFixedPrefix(ContentProviderInterface cpi)
	{
		if(!(cpi instanceof Analysis)) return cpi.getPrefix();

		String mediaPrefix=Holder.getInstance().getAnalysisService().getByAnalysisType(Analysis.MEDIA).getPrefix();

		String prefix=cpi.getPrefix();
		// The match needs the dot, so with media prefix 3 an entry 3.4 is renumbered but entries 3
		// and 31 keep their prefixes.
		if(prefix.startsWith(mediaPrefix+"."))
			return mediaPrefix+"."+(mediaChildrenNumber++);
		else
			return prefix;
	}

	/**
	 * Removes everything from the first closing body tag to the end, then everything up to and
	 * including the first opening body tag, matching through a lowercase copy so case does not
	 * matter. A body tag with attributes does not match and stays in place, and null gives an
	 * empty string.
	 */
	private String parseHTML(String s)
	{
		if(s==null) return "";
		StringBuffer buf=new StringBuffer(s);

		s=s.toLowerCase();
		int pos;

		pos=s.indexOf("</body>");
		if(pos>=0) buf.replace(pos, s.length(), "");

		// Lowercases the shortened buffer again so the next index refers to the current text.
		s=buf.toString().toLowerCase();
		pos=s.indexOf("<body>");
		// Six is the length of the opening body tag, so the tag itself is removed as well.
		if(pos>=0) buf.replace(0, pos+6, "");

		return buf.toString();
	}


	/**
	 * Loads the topic's stored content into a SWOTPnl and returns that panel's HTML;
	 * makeMatrixHtml below does the same with a CoordinateEditorPnl.
	 */
	private String makeSWOTHtml(Topic t)
	{
		SWOTPnl swot=new SWOTPnl();
		swot.setContent(t.getContent());
		return swot.getHTML();
	}

	private String makeMatrixHtml(Topic t)
	{
		CoordinateEditorPnl mat=new CoordinateEditorPnl();
		mat.setContent(t.getContent());
		return mat.getHTML();
	}

	static ResourceBundle resMF=ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
	/**
	 * Shows the demo notice when the property reports demo mode, and allows the action only when
	 * IPreferences does not report demo; callers stop at once on false.
	 */
	boolean permitDemo()
	{
		if(Holder.getInstance().getProperty().isDemo())
			DemoOption.show(this);
		return !IPreferences.getInstance().isDemo();
   }
   
   /**
    * Returns an empty string when there is no plan or none of the five cover settings is on.
    * Otherwise it emits the selected rows in a fixed order (title, timeframe, author, company,
    * description) followed by a page marker.
    */
   private String createCoverPageTable()
	{
		Plan plan=Holder.getInstance().getPlan();
		if(plan==null || (
				!PrintSettingsDialog.hasCompany() && 
				!PrintSettingsDialog.hasDescription() && 
				!PrintSettingsDialog.hasPerson() && 
				!PrintSettingsDialog.hasPlanTitle() &&
				!PrintSettingsDialog.hasTimeframe()
			))
				return "";
			
		String html=
	"    <p>"+
    
	(PrintSettingsDialog.hasPlanTitle() ? getPlanPropsRow(res.getString("Plan_title_"), plan.getName(), 5, true) : "")+
	(PrintSettingsDialog.hasTimeframe() ? getPlanPropsRow(res.getString("Timeframe_"), DateUtil.lDF.format(plan.getStart())+" - "+DateUtil.lDF.format(plan.getStop()), 3, false) : "")+		
	(PrintSettingsDialog.hasPerson() ? getPlanPropsRow(res.getString("Author_"), Holder.getInstance().getProperty().getPerson(), 3, true) : "")+		
	(PrintSettingsDialog.hasCompany() ? getPlanPropsRow(res.getString("Company_"), Holder.getInstance().getProperty().getCompany(), 3, true) : "")+
	(PrintSettingsDialog.hasDescription() ? getPlanPropsRow(res.getString("Description_"), String2HTMLBraker.replaceEOLwithBreaks(plan.getDescription()), 3, false) : "");

		return html+"<br title='page'>";
	}
	
	
	/**
	 * Produces one centered paragraph holding only value, at the given font size and in bold when
	 * bold is true; key does not appear in the output.
	 */
	private String getPlanPropsRow(String key, String value, int size, boolean bold)
	{
		return 
			"        <p align='center' valign='top' height='100%'>"+
			(bold ? "<b>" : "")+
			"<font face='Arial, Helvetica, sans-serif' size='"+size+"'>"+value+"</font>"+
			(bold ? "</b>" : "")+
			"</p>";
	}
}
