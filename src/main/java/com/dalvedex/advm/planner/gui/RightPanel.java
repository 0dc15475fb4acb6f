/*
 * Right-hand panel that uses a card layout to switch between two views: an HTML plan summary in a
 * scroll pane (card "plan") and a vertical split with an UpPanel of instruction, example and to-do
 * text above a ContentPanel editor (card "value"). updateEditors picks the card and fills both
 * views from the selected object. For content providers it looks up texts through Holder's
 * services. updateContentProvider writes edits back in the other direction. jbInit, run by the
 * constructor, builds info and content, so the other methods depend on it having finished.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utilities.String2HTMLBraker;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.ContentProviderInterface;
import com.dalvedex.advm.value.Plan;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;

public class RightPanel extends JPanel {

    /**
     * Shared by all instances; supplies the localized heading and row labels of the plan summary.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");

    /**
     * Set in jbInit; stays null if initialization fails before that point, which the null checks
     * below guard against.
     */
    public UpPanel info;
    public ContentPanel content;

    private JSplitPane spl = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private JTextPane txpPlan = new JTextPane();
    private JScrollPane scr = new JScrollPane();

    /**
     * Cards are keyed "plan" and "value"; layCard.show must use exactly these names.
     */
    CardLayout layCard = new CardLayout();

    //Construct the panel
    public RightPanel() {
        // A failure here is only printed, so the panel may be left partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    void jbInit() throws Exception {

        this.setLayout(layCard);

        spl.setTopComponent(info = new UpPanel());
        spl.setBottomComponent(content = new ContentPanel());
        // Places the divider 230 pixels from the top, which gives the info panel that height.
        spl.setDividerLocation(230);

        // HTML content type makes the string from createPlanHTMLPtops render as formatted markup
        // rather than raw tags.
        txpPlan.setContentType("text/html");
        txpPlan.setEditable(false);

        scr.setViewportView(txpPlan);

        // CardLayout shows the first card added, so the plan view is visible until updateEditors
        // switches cards.
        this.add(scr, "plan");
        this.add(spl, "value");
    }


    void updateEditors(BaseObject bo) {

        // The content-provider test comes first, so an object that is also a Plan still gets the
        // editor view.
        if(bo instanceof ContentProviderInterface && info != null && content != null) {


            // Clears any earlier summary so that old plan text is not left in the hidden card.
            txpPlan.setText("");
            layCard.show(this, "value");

            ContentProviderInterface cpi = (ContentProviderInterface) bo;

            info.setExamTabVisisble(false);
            info.setInstructionText(Holder.
                                    getInstance().getInstructionService().get(
                                    cpi.getInstructionId()).getText());
            info.setExampleText(Holder.
                                getInstance().getExampleService().get(cpi.getExampleId()).getText());
            info.setToDoText(cpi.getToDo());

            content.updateEditor(bo);
        }

        else if (bo instanceof Plan) {

            txpPlan.setText(createPlanHTMLPtops());
            layCard.show(this, "plan");

            info.setInstructionText("");
            info.setExampleText("");
            info.setToDoText("");
            content.updateEditor(null);
        }

        else {

            txpPlan.setText("");
            layCard.show(this, "plan");

            info.setInstructionText("");
            info.setExampleText("");
            info.setToDoText("");
            content.updateEditor(null);
        }

    }



    public void moveToInstructionTab() {
        // Selects the first tab of the info panel.
        info.setSelectedIndex(0);
    }


    public void updateContentProvider(ContentProviderInterface cp) {

        // Does nothing for a null provider or before content exists.
        if(cp == null || content == null) return;
        // The content panel saves its own edits first; the to-do text is then copied from the info
        // panel into the provider.
        content.updateContentProvider();
        cp.setToDo(info.getToDoText());
    }


    private String createPlanHTMLPtops() {

        Plan plan = Holder.getInstance().getPlan();
        // With no current plan the summary card is left blank.
        if(plan == null) return "";
        // Rows appear in a fixed order: title, start and end dates formatted with DateUtil.lDF,
        // description, then plan options 1 to 5.
        String html =
            "    <html>    <body>" +
            "    <p align='center'><font face='Arial, Helvetica, sans-serif' color='#6666CC' size='5'><strong>" +
            res.getString("Plan_summary_") + "</strong></font></p>" +
            "    <table cellspacing='0' cellpadding='2' align='center' width='90%'>" +
            getPlanPropsRow(res.getString("Title"), plan.getName()) +
            getPlanPropsRow(res.getString("Start_date"), DateUtil.lDF.format(plan.getStart())) +
            getPlanPropsRow(res.getString("End_date"), DateUtil.lDF.format(plan.getStop())) +
            getPlanPropsRow(res.getString("Description"), plan.getDescription()) +
            getPlanPropsRow(res.getString("What_is_the_nature_of"), plan.getOption(1)) +
            getPlanPropsRow(res.getString("Who_are_your_main"), plan.getOption(2)) +
            getPlanPropsRow(res.getString("Does_your_business"), plan.getOption(3)) +
            getPlanPropsRow(res.getString("Do_you_have"), plan.getOption(4)) +
            getPlanPropsRow(res.getString("Do_you_own_your_brand"), plan.getOption(5)) +
            "    </table>" +
            "    </body>" +
            "    </html>";

          return html;
    }

  /**
   * Builds one two-cell table row: the label right-aligned on light blue and the value in bold on
   * a paler blue, with line ends turned into breaks; &#160; pads both sides of each.
   */
  private String getPlanPropsRow(String key, String value) {
    return   "      <tr>" +
             "        <td valign='top' width='10%' height='100%'><table width='100%' height='100%' border='0' cellpadding='0' cellspacing='0' bgcolor='#CCEEFF'>" +
             "          <tr>" +
             "            <td align='right' nowrap><font face='Arial, Helvetica, sans-serif'>&#160;" + key + "&#160;</font></td>" +
             "          </tr>" +
             "        </table>" +
             "      </td>" +
             "        <td valign='top' height='100%'><table width='100%' height='100%' border='0' cellpadding='0' cellspacing='0' bgcolor='#EEFAFF'>" +
             "          <tr>" +
             "            <td><font face='Arial, Helvetica, sans-serif'><strong>&#160;" +
             String2HTMLBraker.replaceEOLwithBreaks(value) +
             "&#160;</strong></font></td>" +
             "          </tr>" +
             "        </table></td>" +
             "      </tr>";
  }


}
