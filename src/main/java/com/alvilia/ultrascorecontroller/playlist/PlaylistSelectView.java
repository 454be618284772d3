/*
 * Shows a popup panel of buttons that send playlist play commands to the software side. The
 * constructor builds a three-row, five-column grid: buttons 1 to 5 on the first row, 6 to 9 and
 * Stop on the second, and a Close button spanning the third. Each numbered button sends its own
 * number through SendPlayCommand and Stop sends "0"; the number is wrapped in a small XML command
 * and passed to the SoftwareCommunicateController as a playlist control package. All sizes come
 * from the display size in Settings, and ShowPopupWindow must run before the popup can be closed.
 */
package com.alvilia.ultrascorecontroller.playlist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommandPackage;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlaylistSelectView extends LinearLayout {
    /**
     * Receives every play command built by SendPlayCommand; set once in the constructor.
     */
    private SoftwareCommunicateController mSoftwareCommunicateController;

    /**
     * Stays null until ShowPopupWindow creates the popup, which is why the Close button checks it.
     */
    private PopupWindow mPopupWindow = null;

    /**
     * 建構函式
     * @param pContext Activity Context
     * @param pSoftwareCommunicateController 要發送命令的SoftwareCC
     */
    public PlaylistSelectView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController) {
        super(pContext);
        mSoftwareCommunicateController = pSoftwareCommunicateController;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));

        // The button set takes half of each display dimension, the same size ShowPopupWindow gives
        // the popup, so the grid fills it.
        int buttonsetwidth = Settings.Instance.GetDisplayWidth() * 5 / 10;
        int buttonsetheight = Settings.Instance.GetDisplayHeight() * 5 / 10;

        GridLayout gridLayout = new GridLayout(pContext);
        // This later call replaces the vertical orientation set above, so the panel ends up
        // horizontal with the grid as its only child.
        this.setOrientation(LinearLayout.HORIZONTAL);
        gridLayout.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The grid is three rows by five columns; each button names its own row and column below.
        gridLayout.setRowCount(3);
        gridLayout.setColumnCount(5);

        Button playbtn_1 = new Button(pContext);
        playbtn_1.setOnClickListener(mPlay1BtnClick);
        playbtn_1.setText("1");
        GridLayout.LayoutParams playbtn_1_layoutparams = new GridLayout.LayoutParams();
        // Five buttons share the width with some room left over; for a 1280-pixel display,
        // buttonsetwidth is 640 and each button is 640 / 5.5 = 116 pixels, 580 for the row.
        playbtn_1_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        // The three rows split the height; for a 720-pixel display, buttonsetheight is 360 and
        // each numbered row is 120 pixels.
        playbtn_1_layoutparams.height = buttonsetheight / 3;
        playbtn_1_layoutparams.setGravity(Gravity.CENTER);
        playbtn_1_layoutparams.columnSpec = GridLayout.spec(0);
        playbtn_1_layoutparams.rowSpec = GridLayout.spec(0);
        gridLayout.addView(playbtn_1, playbtn_1_layoutparams);

        Button playbtn_2 = new Button(pContext);
        playbtn_2.setOnClickListener(mPlay2BtnClick);
        playbtn_2.setText("2");
        GridLayout.LayoutParams playbtn_2_layoutparams = new GridLayout.LayoutParams();
        playbtn_2_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_2_layoutparams.height = buttonsetheight / 3;
        playbtn_2_layoutparams.setGravity(Gravity.CENTER);
        playbtn_2_layoutparams.columnSpec = GridLayout.spec(1);
        playbtn_2_layoutparams.rowSpec = GridLayout.spec(0);
        gridLayout.addView(playbtn_2, playbtn_2_layoutparams);

        Button playbtn_3 = new Button(pContext);
        playbtn_3.setOnClickListener(mPlay3BtnClick);
        playbtn_3.setText("3");
        GridLayout.LayoutParams playbtn_3_layoutparams = new GridLayout.LayoutParams();
        playbtn_3_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_3_layoutparams.height = buttonsetheight / 3;
        playbtn_3_layoutparams.setGravity(Gravity.CENTER);
        playbtn_3_layoutparams.columnSpec = GridLayout.spec(2);
        playbtn_3_layoutparams.rowSpec = GridLayout.spec(0);
        gridLayout.addView(playbtn_3, playbtn_3_layoutparams);

        Button playbtn_4 = new Button(pContext);
        playbtn_4.setOnClickListener(mPlay4BtnClick);
        playbtn_4.setText("4");
        GridLayout.LayoutParams playbtn_4_layoutparams = new GridLayout.LayoutParams();
        playbtn_4_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_4_layoutparams.height = buttonsetheight / 3;
        playbtn_4_layoutparams.setGravity(Gravity.CENTER);
        playbtn_4_layoutparams.columnSpec = GridLayout.spec(3);
        playbtn_4_layoutparams.rowSpec = GridLayout.spec(0);
        gridLayout.addView(playbtn_4, playbtn_4_layoutparams);

        Button playbtn_5 = new Button(pContext);
        playbtn_5.setOnClickListener(mPlay5BtnClick);
        playbtn_5.setText("5");
        GridLayout.LayoutParams playbtn_5_layoutparams = new GridLayout.LayoutParams();
        playbtn_5_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_5_layoutparams.height = buttonsetheight / 3;
        playbtn_5_layoutparams.setGravity(Gravity.CENTER);
        playbtn_5_layoutparams.columnSpec = GridLayout.spec(4);
        playbtn_5_layoutparams.rowSpec = GridLayout.spec(0);
        gridLayout.addView(playbtn_5, playbtn_5_layoutparams);

        Button playbtn_6 = new Button(pContext);
        playbtn_6.setOnClickListener(mPlay6BtnClick);
        playbtn_6.setText("6");
        GridLayout.LayoutParams playbtn_6_layoutparams = new GridLayout.LayoutParams();
        playbtn_6_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_6_layoutparams.height = buttonsetheight / 3;
        playbtn_6_layoutparams.setGravity(Gravity.CENTER);
        // Button 6 starts the second row, again at column 0.
        playbtn_6_layoutparams.columnSpec = GridLayout.spec(0);
        playbtn_6_layoutparams.rowSpec = GridLayout.spec(1);
        gridLayout.addView(playbtn_6, playbtn_6_layoutparams);

        Button playbtn_7 = new Button(pContext);
        playbtn_7.setOnClickListener(mPlay7BtnClick);
        playbtn_7.setText("7");
        GridLayout.LayoutParams playbtn_7_layoutparams = new GridLayout.LayoutParams();
        playbtn_7_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_7_layoutparams.height = buttonsetheight / 3;
        playbtn_7_layoutparams.setGravity(Gravity.CENTER);
        playbtn_7_layoutparams.columnSpec = GridLayout.spec(1);
        playbtn_7_layoutparams.rowSpec = GridLayout.spec(1);
        gridLayout.addView(playbtn_7, playbtn_7_layoutparams);

        Button playbtn_8 = new Button(pContext);
        playbtn_8.setOnClickListener(mPlay8BtnClick);
        playbtn_8.setText("8");
        GridLayout.LayoutParams playbtn_8_layoutparams = new GridLayout.LayoutParams();
        playbtn_8_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_8_layoutparams.height = buttonsetheight / 3;
        playbtn_8_layoutparams.setGravity(Gravity.CENTER);
        playbtn_8_layoutparams.columnSpec = GridLayout.spec(2);
        playbtn_8_layoutparams.rowSpec = GridLayout.spec(1);
        gridLayout.addView(playbtn_8, playbtn_8_layoutparams);

        Button playbtn_9 = new Button(pContext);
        playbtn_9.setOnClickListener(mPlay9BtnClick);
        playbtn_9.setText("9");
        GridLayout.LayoutParams playbtn_9_layoutparams = new GridLayout.LayoutParams();
        playbtn_9_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        playbtn_9_layoutparams.height = buttonsetheight / 3;
        playbtn_9_layoutparams.setGravity(Gravity.CENTER);
        playbtn_9_layoutparams.columnSpec = GridLayout.spec(3);
        playbtn_9_layoutparams.rowSpec = GridLayout.spec(1);
        gridLayout.addView(playbtn_9, playbtn_9_layoutparams);

        // Stop sits in the last cell of the second row and sends playlist "0" through the same
        // path as the numbered buttons.
        Button stopbtn = new Button(pContext);
        stopbtn.setOnClickListener(mStopBtnClick);
        stopbtn.setText("Stop");
        GridLayout.LayoutParams stopbtn_layoutparams = new GridLayout.LayoutParams();
        stopbtn_layoutparams.width = (int)((double) buttonsetwidth / 5.5);
        stopbtn_layoutparams.height = buttonsetheight / 3;
        stopbtn_layoutparams.setGravity(Gravity.CENTER);
        stopbtn_layoutparams.columnSpec = GridLayout.spec(4);
        stopbtn_layoutparams.rowSpec = GridLayout.spec(1);
        gridLayout.addView(stopbtn, stopbtn_layoutparams);

        Button closebtn = new Button(pContext);
        closebtn.setOnClickListener(mCloseBtnClick);
        closebtn.setText("Close");
        GridLayout.LayoutParams closebtn_layoutparams = new GridLayout.LayoutParams();
        // Close spans the row at 640 / 1.1 = 581 pixels for a 1280-pixel display, about the width
        // of the five buttons above it.
        closebtn_layoutparams.width = (int)((double) buttonsetwidth / 1.1);
        // A quarter of the height keeps the rows inside the popup: with buttonsetheight 360, the
        // rows are 120 + 120 + 90 = 330 pixels.
        closebtn_layoutparams.height = buttonsetheight / 4;
        closebtn_layoutparams.setGravity(Gravity.CENTER);
        // spec(0, 5) starts at column 0 and covers all five columns.
        closebtn_layoutparams.columnSpec = GridLayout.spec(0, 5);
        closebtn_layoutparams.rowSpec = GridLayout.spec(2);
        gridLayout.addView(closebtn, closebtn_layoutparams);

        this.addView(gridLayout);
    }

    private View.OnClickListener mPlay1BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("1");
        }
    };

    private View.OnClickListener mPlay2BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("2");
        }
    };

    private View.OnClickListener mPlay3BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("3");
        }
    };

    private View.OnClickListener mPlay4BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("4");
        }
    };

    private View.OnClickListener mPlay5BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("5");
        }
    };

    private View.OnClickListener mPlay6BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("6");
        }
    };

    private View.OnClickListener mPlay7BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("7");
        }
    };

    private View.OnClickListener mPlay8BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("8");
        }
    };

    private View.OnClickListener mPlay9BtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SendPlayCommand("9");
        }
    };

    private View.OnClickListener mStopBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Zero is the value sent to stop playback, since playlists are numbered from 1.
            SendPlayCommand("0");
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Guards against a click before ShowPopupWindow has created the popup.
            if(mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * Each call builds a new PopupWindow around this view and replaces the stored one, so only the
     * latest popup can be closed through this class.
     */
    public void ShowPopupWindow(View pView) {
        int buttonsetwidth = Settings.Instance.GetDisplayWidth() * 5 / 10;
        int buttonsetheight = Settings.Instance.GetDisplayHeight() * 5 / 10;

        mPopupWindow = new PopupWindow(this, buttonsetwidth, buttonsetheight);

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // An empty background drawable is set together with outside-touchable so that taps outside
        // the popup dismiss it on older Android releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // Centres the popup: for a 1280 x 720 display the 640 x 360 popup is placed at (320, 180).
        int startp_x = (Settings.Instance.GetDisplayWidth() - buttonsetwidth) / 2;
        int startp_y = (Settings.Instance.GetDisplayHeight() - buttonsetheight) / 2;
        // With NO_GRAVITY the offsets count from the top-left of the window; pView only supplies
        // the window the popup attaches to.
        mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY,
                startp_x, startp_y);
    }

    /**
     * Unlike the Close button, this does no null check, so ShowPopupWindow must have run first.
     */
    public void ClosePopupWindow() {
        mPopupWindow.dismiss();
    }

    /**
     * Builds a DOM document holding an xml root with one command element of type "play" whose
     * value is the playlist id, serialises it to text, and sends the text as the buffer of a
     * playlist control package.
     */
    private void SendPlayCommand(String pPlaylistID) {

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        Document xmldoc = documentBuilder.newDocument();

        Element rootelement = xmldoc.createElement("xml");
        xmldoc.appendChild(rootelement);

        Element commandelement = xmldoc.createElement("command");
        rootelement.appendChild(commandelement);
        commandelement.setAttribute("type", "play");
        commandelement.setAttribute("value", pPlaylistID);

        StringWriter xmlbuffer = new StringWriter();
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            // Leaving out the XML declaration means the buffer holds only the xml element and its
            // command child.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(xmldoc), new StreamResult(xmlbuffer));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SoftwareCommandPackage commandpackage = new SoftwareCommandPackage();
        commandpackage.SetId(SoftwareCommandPackage.ULTRASCORE_COMMAND_ID_DEVICE_CONTROL_PLAYLIST);
        // getBytes() uses the platform default charset, which is UTF-8 on Android; the ids here
        // are ASCII digits either way.
        commandpackage.SetBuffer(xmlbuffer.toString().getBytes());

        mSoftwareCommunicateController.SendCommandPackage(commandpackage);
    }
}
