/*
 * Swing front end for administering a game server over rcon. The user connects with a host, port
 * and password, and the program then builds tabs for players, PB, gametype and basic settings,
 * maps, map rotation, timed messages, chat and a raw console. Most server calls go through
 * sendCommand, which wraps CODRcon.send and turns failures into the string "ERROR"; the console
 * tab calls CODRcon.send directly. Dvar text flows from the dvarlist and dvardump replies into the
 * dvars map, then into myDvars, then into the tabs. Status text flows through the players set into
 * the two tables. The showPopup flag decides whether actionPerformed re-enables the main frame
 * after an event.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

/**
 * Extends Thread only so that run() can build the GUI, but main calls run() directly, so createGUI
 * executes on the calling thread. The class is its own listener for every button, key, mouse and
 * spinner event it registers. It dispatches on the event source or the action command in a single
 * long if/else chain in actionPerformed.
 */
public class ModernRcon extends Thread implements ChangeListener, ActionListener, KeyListener, MouseListener
{ // Variable declarations
    
    /**
     * Shown on the Players tab and passed to MasterDaemon on connect.
     */
    private final String version = "v0.6";
    
    /**
     * Created in connect. The two auto-update check boxes start and stop it through
     * startAutoUpdater and shutdownAutoUpdater.
     */
    private PlayerListUpdater playerListUpdater;
    private MasterDaemon masterDaemon;
    /**
     * Created in connect with the current credentials. startMessageCenter hands it the nonblank
     * message lines and the interval in seconds.
     */
    private MessageCenter messageCenter;
    /**
     * Set by connectPBUCON after the server accepts this machine as a remote-console client; the
     * Disconnect button calls kill on it.
     */
    ChatMonitor chatMonitor;
    /**
     * Replaced by a new instance for every long action. Each instance receives this window and a
     * number picked by the control that started it.
     */
    private ProgressBar progressBar;
    private TextTransfer textTransfer = new TextTransfer();
    /**
     * While true, actionPerformed leaves the main frame disabled after handling an event. A dialog
     * or background job then owns input until something clears the flag and re-enables the frame,
     * for example unFreeze or a dialog's Cancel branch.
     */
    private boolean showPopup = false;
    private boolean showProgressBar = false;
    /**
     * The host, port and password below are set once in connect and reused by every sendCommand
     * call. MessageCenter and PlayerListUpdater receive these values when they are constructed.
     */
    private String serverIp;
    private int serverPort;   
    private String rconPassword;
    /**
     * Console input history, walked by the Up and Down keys in keyPressed. sendConsoleCommand adds
     * to it.
     */
    private History history = new History();
    private JFrame mainFrame;
    /**
     * This and the next three frames are built once in createGUI or on demand and then only shown,
     * hidden or disposed. A disposed Swing frame can be made visible again, which is how saveFrame
     * is reused.
     */
    private JFrame privateMessageFrame;
    private JFrame saveFrame;
    private JFrame loadMessagesFrame;
    private JFrame confirmFrame;
    private JTabbedPane tabbedPane;
    private JPanel quickConnectPanel;
    private JPanel loadMessagesPanel;
    private JPanel serversPanel;
    private JPanel savedServersPanel;
    private JPanel consolePanel;
    private JPanel playersPanel;
    private JPanel mapsPanel;
    private JPanel gametypesPanel;
    private JPanel mapRotationPanel;
    private JPanel messageCenterPanel;
    private JPanel messageRotationPanel;
    private JPanel chatPanel;
    private JPanel pbPanel;
    /**
     * Created in connect before parseDvars, because populateBasicSettings writes into it at the
     * end of every dvar load.
     */
    private BasicSettingsTabPanel basicSettingsPanel;
    private Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    /**
     * Column 0 holds the server slot used by clientkick, banclient, tempbanclient and tell. Column
     * 1 holds the name that updateList matches rows by.
     */
    String[] playerColumns = {"ID", "Name", "IP", "Score", "Ping"};
    /**
     * Column 0 holds slot plus one, which pb_sv_kick and pb_sv_getss take. Column 2 holds the GUID
     * used by pb_sv_banGUID.
     */
    String[] pbColumns = {"ID", "Name", "GUID"};
    /**
     * Order matters here. Index 0, "Default", is what loadMap and loadCustMap reset the combo to,
     * and changeGametype sends nothing for it.
     */
    String[] gametypeNames = {"Default", "Deathmatch", "Team Deathmatch", "Sabotage", "Domination", "Headquarters", "Search & Destroy"};
    /**
     * These labels are matched by gametypeReverse, changeGametype and the gametype editor. Any
     * string outside this list maps to "sd" in gametypeReverse.
     */
    String[] gametypeNamesNoDefault = {"Deathmatch", "Team Deathmatch", "Sabotage", "Domination", "Headquarters", "Search & Destroy"};
    /**
     * The stock map list. isCustomMap and the custom-map field treat any name outside it as custom
     * and show images/none.jpg instead of a map picture.
     */
    String[] mapNames = {"mp_convoy", "mp_backlot", "mp_bloc", "mp_bog", "mp_countdown", "mp_crash", "mp_crash_snow", "mp_crossfire", "mp_citystreets", "mp_farm", "mp_overgrown", "mp_pipeline", "mp_shipment", "mp_showdown", "mp_strike", "mp_vacant", "mp_cargoship"};
    private JScrollPane playersScrollPane;
    private JScrollPane mapListScrollPane;
    private JScrollPane messageScrollPane;
    private JScrollPane serversScrollPane;
    private JScrollPane messagesScrollPane;
    private JScrollPane chatScrollPane;
    private JScrollPane pbScrollPane;
    private JComboBox gametypeCombo;
    private JComboBox gametypeEditCombo;
    private JComboBox rotationGametypeCombo;
    private JComboBox rotationMapCombo;
    /**
     * Shows the current map. changeMapImage swaps its picture on refresh and after map loads.
     */
    private ImagePanel mapImagePanel;
    private ImagePanel siteLogoPanel;
    private ImagePanel pbLogoPanel;
    /**
     * Preview for the Load Map box. The list selection and the custom-map field both drive it
     * through changeLoadMapImage.
     */
    private ImagePanel loadMapImagePanel;
    private JList mapList;
    private JSpinner playersRefreshSpinner;
    private JSpinner pbRefreshSpinner;
    private JSpinner durationSpinner;
    private SpinnerNumberModel playersRefreshModel;
    private SpinnerNumberModel pbRefreshModel;
    private SpinnerNumberModel durationModel;
    /**
     * Rebuilt by parseStatus on every status reply. updateList copies it into an ArrayList, so new
     * players get rows in the set's iteration order.
     */
    private HashSet players = new HashSet();
    /**
     * Keyed by the saved label. Each value is the four-item list read from a .svr file: label, IP,
     * port, encoded password. If two files share a label, only the last one read stays in the map.
     */
    private HashMap savedServers = new HashMap();
    /**
     * Maps a dvar name to its value text, with blank values stored as "0". parseDvars and
     * extraPass fill it; populateMyDvars and sendChangedDvars read it. updateRotation and
     * sendRotation also write two entries directly.
     */
    HashMap dvars = new HashMap();
    private DefaultTableModel playersTableModel;
    private DefaultTableModel pbTableModel;
    private JTable playersTable;
    private JTable pbTable;
    private JTree serversTree;
    private JTree messagesTree;
    private JLabel counterValueLabel;
    private JLabel counterTextLabel;
    private JLabel counterSuffixLabel;
    private JLabel privateTargetLabel;
    private JLabel durationLabel;
    private JLabel gametypeLabel1;
    private JLabel gametypeLabel2;
    private JLabel gametypeLabel3;
    private JLabel gametypeLabel4;
    private JLabel gametypeLabel5;
    private JLabel gametypeLabel6;
    private JLabel gametypeLabel7;
    private JLabel gametypeLabel8;
    private JLabel gametypeLabel9;
    private JLabel gametypeLabel10;
    private JLabel gametypeLabel11;
    private JLabel gametypeLabel12;
    private JLabel gametypeLabel13;
    private JLabel gametypeLabel14;
    private JTextField gametypeValue1;
    private JTextField gametypeValue2;
    private JTextField gametypeValue3;
    private JTextField gametypeValue4;
    private JTextField gametypeValue5;
    private JTextField gametypeValue6;
    private JTextField gametypeValue7;
    private JTextField gametypeValue8;
    private JTextField gametypeValue9;
    private JTextField gametypeValue10;
    private JTextField gametypeValue11;
    private JTextField gametypeValue12;
    private JTextField gametypeValue13;
    private JTextField gametypeValue14;
    private JTextField messageIntervalField;
    private JTextField filenameField;
    private JTextField pbucPortField;
    private JTextField reasonField;
    private JTextField savedHostField;
    private JTextField savedPortField;
    private JTextField savedLabelField;
    private JTextField customMapField;
    private JPasswordField savedPasswordField;
    private JButton connectSavedButton;
    private JButton connectUconButton;
    private JButton refreshPlayersButton;
    private JButton refreshPbButton;
    private JButton saveFileButton;
    private JButton cancelSaveButton;
    private JButton loadRotationButton;
    private JButton cancelLoadButton;
    private JButton deleteRotationButton;
    private JButton copyGuidButton;
    private JButton disconnectButton;
    /**
     * Fourteen labels in slot order. Each visible label's tooltip holds the name of the dvar that
     * its matching text field edits.
     */
    private ArrayList gametypeLabels;
    /**
     * Text fields kept parallel to gametypeLabels by index, so index i of both lists is one
     * editable setting.
     */
    private ArrayList gametypeValues;
    /**
     * Display names of saved message rotations, rebuilt by createLoadMessagesFrame each time the
     * load frame opens.
     */
    private ArrayList messageRotationNames;
    private JTextField hostField;
    private JTextField portField;
    private JTextField consoleInput;
    private JTextField quickMessageField;
    private JTextField privateMessageField;
    private JTextField chatMessageField;
    private JPasswordField passwordField;
    private JTextArea consoleArea;
    private JTextArea mapRotationArea;
    private JTextArea newRotationArea;
    private JTextArea messageArea;
    private JTextArea chatLogArea;
    private JCheckBox saveServerCheckBox;
    private JCheckBox manualEditCheckBox;
    private JCheckBox autoUpdatePlayersCheckBox;
    private JCheckBox autoUpdatePbCheckBox;
    private JButton updateRotationButton;
    private JButton addRotationButton;
    private JButton chatSendButton;
    private JButton sendRotationButton;
    private JButton confirmButton;
    private JButton cancelConfirmButton;
    private JButton clearRotationButton;
    private JButton clearConsoleButton;
    private JButton sendConfigButton;
    private JButton sendMessageButton;
    private JButton msgPlayerButton;
    private JButton startMessagesButton;
    private JButton previewButton;
    private JButton saveMessagesButton;
    private JButton loadMessagesButton;
    private JButton sendPrivateButton;
    private JButton cancelPrivateButton;
    private JButton removeServerButton;
    private JButton pbKickButton;
    private JButton pbBanButton;
    private JButton screenshotButton;
    private JButton screenshotAllButton;
    private JButton pbSaveListButton;
    private JButton connectButton;
    private JButton globalRefreshButton;
    private JButton sendConsoleButton;
    private JButton kickPlayerButton;
    private JButton kickAllButton;
    private JButton banPlayerButton;
    private JButton tempBanButton;
    private JButton savePlayerListButton;
    private JButton restartMapButton;
    private JButton fastRestartButton;
    private JButton nextMapButton;
    private JButton loadMapButton;
    
    private JLabel currentMapLabel;
    private JLabel statusLabel;
    private JLabel hostnameLabel;
    private JLabel clientsLabel;
    private JLabel punkbusterLabel;
    private JLabel serverGametypeLabel;
    private JLabel pbDialogLabel;
    
    /**
     * Set to the players table's row count by updateList. The kick and ban handlers decrement it
     * by hand when they remove a row.
     */
    private int clientCount;
    /**
     * Typed snapshot filled by populateMyDvars. A field stays null for any gametype dvar the
     * server never reported.
     */
    private Dvars myDvars = new Dvars();


    /**
     * Builds nothing. All components are created later by createGUI and, after a successful login,
     * by connect.
     */
    public ModernRcon()
    {
        
    }
    
    /**
     * Builds the main frame and three hidden helper frames (the PB kick/ban confirm, the private
     * message and the save-filename frame), then the quick-connect and saved-server panels.
     * currentMapLabel and statusLabel are created here because sendCommand and parseStatus write
     * into them before the tabs that display them exist.
     */
    public void createGUI()
    {
        
        mainFrame = new JFrame("ModernRcon");
        mainFrame.setSize(560, 410);
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setResizable(false);
        mainFrame.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // The listener receives this instance so that window events can reach back into the
        // program.
        mainFrame.addWindowListener(new MainWindowListener(this));

        
         // confirmFrame and its child components
        
        confirmFrame = new JFrame("Confirm");
        confirmFrame.setSize(350, 120);
        // The window's close button does nothing here. Only the Confirm and Cancel handlers
        // dispose the frame, and those handlers also clear showPopup so the main frame is freed.
        confirmFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        confirmFrame.setLocationRelativeTo(mainFrame);
        confirmFrame.setResizable(false);
        confirmFrame.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        reasonField = new JTextField(30);
        pbDialogLabel = new JLabel("");
        confirmFrame.add(pbDialogLabel);
        confirmFrame.add(reasonField);
        
        // Kick duration in minutes for pb_sv_kick. Range is 0 to 999 and the value starts at 0.
        durationModel = new SpinnerNumberModel();
        durationModel.setMinimum(0);
        durationModel.setMaximum(999);
        durationSpinner = new JSpinner();
        durationSpinner.setModel(durationModel);
        durationSpinner.setPreferredSize(new Dimension(40, 20));
        durationLabel = new JLabel("Duration (minutes):");
        
        confirmFrame.add(durationLabel);
        confirmFrame.add(durationSpinner);
        
        confirmButton = new JButton("Confirm");
        // No explicit command is set here because displayPBDialog sets one before the frame is
        // ever shown.
        confirmButton.addActionListener(this);
        cancelConfirmButton = new JButton("Cancel");
        cancelConfirmButton.addActionListener(this);
        // A distinct command keeps this Cancel from reaching the private-message "Cancel" branch,
        // which hides a different frame.
        cancelConfirmButton.setActionCommand("PBConfirm Cancel");

        
        confirmFrame.add(confirmButton);
        confirmFrame.add(cancelConfirmButton);
        
        
        // privateMessageFrame and its child components
        
        privateMessageFrame = new JFrame("Private Message");
        privateMessageFrame.setSize(350, 120);
        privateMessageFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        privateMessageFrame.setLocationRelativeTo(mainFrame);
        privateMessageFrame.setResizable(false);
        privateMessageFrame.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        privateMessageField = new JTextField(30);
        privateMessageFrame.add(new JLabel("Type a private message to "));
        privateTargetLabel = new JLabel("");
        privateMessageFrame.add(privateTargetLabel);
        privateMessageFrame.add(privateMessageField);
        
        sendPrivateButton = new JButton("Send Private Message");
        sendPrivateButton.addActionListener(this);
        cancelPrivateButton = new JButton("Cancel");
        // This Cancel keeps the default command "Cancel", which actionPerformed uses to close the
        // private-message frame.
        cancelPrivateButton.addActionListener(this);
        
        privateMessageFrame.add(sendPrivateButton);
        privateMessageFrame.add(cancelPrivateButton);

        
        // saveFrame and its child components
        
        saveFrame = new JFrame("Save");
        saveFrame.setSize(200, 120);
        saveFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        saveFrame.setLocationRelativeTo(mainFrame);
        saveFrame.setResizable(false);
        saveFrame.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        filenameField = new JTextField(16);
        saveFileButton = new JButton("Save");
        // These explicit commands keep the two buttons labelled "Save" apart from each other.
        // actionPerformed actually matches both of these save-frame buttons by their source.
        saveFileButton.setActionCommand("Save File");
        saveFileButton.addActionListener(this);
        cancelSaveButton = new JButton("Cancel");
        cancelSaveButton.setActionCommand("Cancel Save");
        cancelSaveButton.addActionListener(this);
        
        saveFrame.add(new JLabel("Enter Filename:"));
        saveFrame.add(new JLabel("     "));
        saveFrame.add(filenameField);
        saveFrame.add(saveFileButton);
        saveFrame.add(cancelSaveButton);
        


        // Made here, ahead of the tabs, because parseStatus sets the map name during connect
        // before createMapsPane adds this label to a panel.
        currentMapLabel = new JLabel("unknown");
        statusLabel = new JLabel("Disconnected");
        statusLabel.setForeground(Color.RED);

        
        createTop();
        createBottom();
        
        mainFrame.setVisible(true);
    
    }
    
    /**
     * JTree(Object[]) puts the names under a hidden root, so a selected entry's path is [root,
     * name] and the handlers read index 1. It needs messageRotationNames to be filled first by
     * createLoadMessagesFrame.
     */
    public void configureMessagesList()
    {
        messagesTree = new JTree(messageRotationNames.toArray());
        messagesTree.addMouseListener(this);
        messagesScrollPane = new JScrollPane(messagesTree);
        messagesScrollPane.setPreferredSize(new Dimension(265, 220));
    }
    
    /**
     * The port field starts prefilled with 28960. The blank labels only push the next components
     * onto a new FlowLayout row.
     */
    public void createTop()
    {
        quickConnectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        quickConnectPanel.setPreferredSize(new Dimension(545, 100));
        quickConnectPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Quick Connect"));
        
        JLabel hostLabel = new JLabel("Host:");
        JLabel portLabel = new JLabel("Port:");
        JLabel passwordLabel = new JLabel("Rcon Password:");
        hostField = new JTextField(9);
        portField = new JTextField(4);
        portField.setText("28960");
        passwordField = new JPasswordField(13);
        connectButton = new JButton("Connect");
        connectButton.addActionListener(this);
        saveServerCheckBox = new JCheckBox("Save server");
        
        quickConnectPanel.add(hostLabel);
        quickConnectPanel.add(hostField);
        quickConnectPanel.add(new JLabel("                        "));
        quickConnectPanel.add(passwordLabel);
        quickConnectPanel.add(passwordField);
        quickConnectPanel.add(new JLabel("                   "));
        quickConnectPanel.add(portLabel);
        quickConnectPanel.add(portField);
        quickConnectPanel.add(new JLabel("                                                 "));
        quickConnectPanel.add(connectButton);
        quickConnectPanel.add(saveServerCheckBox);
        
        mainFrame.add(quickConnectPanel);
    }

    
    /**
     * Reads every .svr file in Servers/ into savedServers and builds the saved-server list and
     * details form. If the folder holds no files at all, the frame shrinks to the quick-connect
     * strip. A missing folder makes list() return null, which ends the program after a dialog.
     */
    public void createBottom()
    {
        File file = new File("Servers/");
        if (file.list() == null)
        {
            JOptionPane.showMessageDialog(mainFrame, "A FileSystem Error occurred. Please report\nproblem to gamehub.example");
            System.exit(1);
        }
        // This counts any file, not only .svr files, so a folder containing only other files still
        // shows an empty list.
        if (file.list().length >= 1)
        {
            
            savedServersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            savedServersPanel.setPreferredSize(new Dimension(545, 260));
            savedServersPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            savedServersPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Saved Servers"));
            
            serversPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            serversPanel.setPreferredSize(new Dimension(230, 220));
            serversPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Servers"));            
            
           
            String[] serverFiles = file.list();
            FileReader fileReader;
            BufferedReader bufferedReader;
            String line;
            for (int x = 0; x < serverFiles.length; x++)
            {
                // The match must start above position 0, so a file name that begins with ".svr" is
                // skipped.
                if (serverFiles[x].indexOf(".svr") > 0)
                {
                    try
                    {
                        fileReader = new FileReader("Servers/" + serverFiles[x]);
                        bufferedReader = new BufferedReader(fileReader);
                        ArrayList serverInfo = new ArrayList();
                        
                        while ((line = bufferedReader.readLine()) != null)
                        {
                            // Keeps the text after the first ": " of each line, so list order
                            // follows the file's line order: label, IP, port, encoded password, as
                            // connect writes them. Example: "Port: 28960" becomes "28960".
                            serverInfo.add(line.substring(line.indexOf(": ")+2, line.length()));
                        }
                        // The label becomes the key. The tree shows the keys, and each later
                        // lookup goes from the selected label back through this map.
                        savedServers.put(serverInfo.get(0), serverInfo);
                        bufferedReader.close();
                        fileReader.close();
                    }
                    catch (IOException e)
                    {
                        // A file that fails to read is skipped, and the other files still load.
                        System.err.println("ERROR in file IO part");
                    }
                }
            }
            
            configureServerList();
            
            serversPanel.add(serversScrollPane);
            
            JPanel detailsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            detailsPanel.setPreferredSize(new Dimension(280, 220));
            detailsPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Details"));
            savedLabelField = new JTextField(16);
            // The details fields stay disabled until changeSavedServerSelection fills them from a
            // tree selection.
            savedLabelField.setEnabled(false);
            savedHostField = new JTextField(9);
            savedHostField.setEnabled(false);
            savedPortField = new JTextField(4);
            savedPortField.setEnabled(false);
            savedPasswordField = new JPasswordField(13);
            savedPasswordField.setEnabled(false);
            connectSavedButton = new JButton("Connect");
            connectSavedButton.addActionListener(this);
            connectSavedButton.setEnabled(false);
            removeServerButton = new JButton("Remove Server");
            removeServerButton.addActionListener(this);
            removeServerButton.setEnabled(false);
            
            detailsPanel.add(new JLabel("Label:"));
            detailsPanel.add(savedLabelField);
            detailsPanel.add(new JLabel("         "));
            
            JTextPane notePane = new JTextPane();
            notePane.setPreferredSize(new Dimension(265, 50));
            notePane.setEditable(false);
            notePane.setBackground(detailsPanel.getBackground());
            notePane.setFocusable(false);
            notePane.setText("Note: the \"Label\" field is merely a label for your own reference. It does NOT have to be the actual CoD4 server host name.");

            detailsPanel.add(notePane);
            detailsPanel.add(new JLabel("                                                                                      "));
            detailsPanel.add(new JLabel("Host:"));
            detailsPanel.add(savedHostField);
            detailsPanel.add(new JLabel("        Port:"));
            detailsPanel.add(savedPortField);
            detailsPanel.add(new JLabel("Rcon Password:"));
            detailsPanel.add(savedPasswordField);

            detailsPanel.add(new JLabel("           "));
            detailsPanel.add(removeServerButton);
            detailsPanel.add(connectSavedButton);
            
            savedServersPanel.add(serversPanel);
            savedServersPanel.add(detailsPanel);
            
            mainFrame.add(savedServersPanel);
            
        }
        else
        {

            mainFrame.setSize(560, 135);
        }
    }
    
    /**
     * Rebuilt from scratch after each removal, because the tree is built from a snapshot of the
     * keys. Callers must put the new scroll pane back into serversPanel themselves.
     */
    public void configureServerList()
    {
        serversTree = new JTree(savedServers.keySet().toArray());
        serversTree.addMouseListener(this);
        serversTree.addKeyListener(this);

        serversScrollPane = new JScrollPane(serversTree);

        serversScrollPane.setPreferredSize(new Dimension(200, 180));
    }
    
    /**
     * Needs every tab panel to be created already, which is why connect calls it only after all
     * the create*Pane methods. The frame is hidden while the tabs are added and is shown again
     * after the resize.
     */
    public void createTabbedBottom()
    {
        mainFrame.setVisible(false);
        tabbedPane = new JTabbedPane();
        tabbedPane.setPreferredSize(new Dimension(545, 465));
        tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        
    
        tabbedPane.add("Players", playersPanel);
        tabbedPane.add("PunkBuster", pbPanel);
        tabbedPane.add("Gametypes", gametypesPanel);
        tabbedPane.add("Basic Settings", basicSettingsPanel);
        tabbedPane.add("Maps", mapsPanel);
        tabbedPane.add("Map Rotation", mapRotationPanel);
        tabbedPane.add("MessageCenter", messageCenterPanel);
        tabbedPane.add("Chat", chatPanel);
        tabbedPane.add("Console", consolePanel);
        mainFrame.setSize(560, 630);
        mainFrame.setLocationRelativeTo(null); // to center after re-sizing
        mainFrame.add(tabbedPane);
        
        // From now on the status label sits below the tabs, and sendCommand's status texts appear
        // there.
        statusLabel.setText("Visit www.gamehub.example for all your Call of Duty needs!");
        mainFrame.add(statusLabel);
        
        mainFrame.setVisible(true);

    }
    
    /**
     * The input field's key listener handles Enter, Up and Down in keyPressed; the Send button
     * takes the same path through actionPerformed.
     */
    public void createConsolePane()
    {
        consolePanel = new JPanel();
        consolePanel.setPreferredSize(new Dimension(545, 100));
        consolePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        consoleInput = new JTextField(30);
        consoleInput.addKeyListener(this);
        sendConsoleButton = new JButton("Send");
        sendConsoleButton.addActionListener(this);
        clearConsoleButton = new JButton("Clear Console");
        clearConsoleButton.addActionListener(this);
        consoleArea = new JTextArea();
        consoleArea.setFont(new Font("Lucida Console", Font.PLAIN, 12));
        consoleArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(consoleArea);

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setAutoscrolls(true);
        scrollPane.setPreferredSize(new Dimension(520, 380));

        consolePanel.add(consoleInput);
        consolePanel.add(sendConsoleButton);
        consolePanel.add(clearConsoleButton);
        consolePanel.add(scrollPane);

    }
    
    
    /**
     * Must run before the first parseStatus, because updateList writes into playersTableModel and
     * pbTableModel.
     */
    public void createPlayerPane()
    {

        playersPanel = new JPanel();
        playersPanel.setPreferredSize(new Dimension(545, 400));
        playersPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            
            
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tablePanel.setPreferredSize(new Dimension(390, 380));
        playersTableModel = new DefaultTableModel();
        playersTableModel.setColumnIdentifiers(playerColumns);
        playersTable = new PlayerTable(this);
        playersTable.setModel(playersTableModel);
        playersScrollPane = new JScrollPane(playersTable);
        playersTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // This second call replaces the first, so only one row can be selected. The kick, ban and
        // message handlers rely on that by reading a single getSelectedRow.
        playersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        playersTable.setColumnSelectionAllowed(false);
        playersTable.setDragEnabled(false);
        playersTable.setDragEnabled(false);
        playersTable.getTableHeader().setReorderingAllowed(false);
        playersScrollPane.setPreferredSize(new Dimension(380, 370));
        tablePanel.add(playersScrollPane);
        
        // sets preferred column widths
        TableColumnModel tcm = playersTable.getColumnModel();
        // Widths in pixels for ID, Name, IP, Score and Ping. They are preferences, and the table
        // may adjust them when it resizes.
        tcm.getColumn(0).setPreferredWidth(10);
        tcm.getColumn(1).setPreferredWidth(160);
        tcm.getColumn(2).setPreferredWidth(100);
        tcm.getColumn(3).setPreferredWidth(30);
        tcm.getColumn(4).setPreferredWidth(20);
        
        
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonsPanel.setPreferredSize(new Dimension (130, 380));

        kickPlayerButton = new JButton("Kick Player");
        kickPlayerButton.addActionListener(this);
        kickPlayerButton.setPreferredSize(new Dimension(120, 25));
        msgPlayerButton = new JButton("Msg. Player");
        msgPlayerButton.addActionListener(this);
        msgPlayerButton.setPreferredSize(new Dimension(120, 25));
        kickAllButton = new JButton("Kick All");
        kickAllButton.addActionListener(this);
        kickAllButton.setPreferredSize(new Dimension(120, 25));
        banPlayerButton = new JButton("Ban Player");
        banPlayerButton.addActionListener(this);
        banPlayerButton.setPreferredSize(new Dimension(120, 25));
        tempBanButton = new JButton("TempBan Player");
        tempBanButton.setPreferredSize(new Dimension(120, 25));
        tempBanButton.setMargin(new Insets(2,2,2,2));
        tempBanButton.addActionListener(this);
        savePlayerListButton = new JButton("Save List");
        savePlayerListButton.addActionListener(this);
        savePlayerListButton.setPreferredSize(new Dimension(120, 25));
        try
        {
            // The path is relative to the working directory. On an IOException the logo is simply
            // left out of the buttons panel.
            siteLogoPanel = new ImagePanel("images/codhq_icon.gif");
            if (siteLogoPanel != null)
                siteLogoPanel.setPreferredSize(new Dimension(120, 109));
        }
        catch (IOException ex)
        {
            System.err.println(ex.getMessage());
        }

        buttonsPanel.add(kickPlayerButton);
        buttonsPanel.add(msgPlayerButton);
        buttonsPanel.add(kickAllButton);
        buttonsPanel.add(banPlayerButton);
        buttonsPanel.add(tempBanButton);
        buttonsPanel.add(savePlayerListButton);
        if (siteLogoPanel != null)
            buttonsPanel.add(siteLogoPanel);
        JLabel siteLabel = new JLabel("www.gamehub.example");
        JLabel authorLabel = new JLabel("Coded by Sam Rivers");
        JLabel emailLabel = new JLabel("sam@gamehub.example");
        JLabel versionLabel = new JLabel("Version " + version);
        siteLabel.setForeground(Color.BLUE);
        buttonsPanel.add(siteLabel);
        buttonsPanel.add(authorLabel);
        buttonsPanel.add(emailLabel);
        buttonsPanel.add(versionLabel);

        
        playersPanel.add(tablePanel);
        playersPanel.add(buttonsPanel);
        
        autoUpdatePlayersCheckBox = new JCheckBox("Auto-update players every", false);
        autoUpdatePlayersCheckBox.addActionListener(this);
        
        playersRefreshSpinner = new JSpinner();
        // The listener is attached before setValue(10), so that call already reaches stateChanged
        // while pbRefreshSpinner is still null. This is why stateChanged checks for null.
        playersRefreshSpinner.addChangeListener(this);
        playersRefreshModel = new SpinnerNumberModel();
        // Refresh period in seconds, bounded from 5 to 999. startAutoUpdater reads this value.
        playersRefreshModel.setMinimum(5);
        playersRefreshModel.setMaximum(999);
        playersRefreshSpinner.setModel(playersRefreshModel);
        playersRefreshSpinner.setValue(10);
        playersRefreshSpinner.setPreferredSize(new Dimension(40, 20));
        playersPanel.add(autoUpdatePlayersCheckBox);
        playersPanel.add(playersRefreshSpinner);
        playersPanel.add(new JLabel("seconds   "));
        
        
        refreshPlayersButton = new JButton("Refresh List");
        refreshPlayersButton.setPreferredSize(new Dimension(100, 20));
        refreshPlayersButton.setMargin(new Insets(2, 2, 2, 2));
        refreshPlayersButton.addActionListener(this);
        playersPanel.add(refreshPlayersButton);
        
    }
    

    
    /**
     * Must run after parseStatus has set currentMapLabel. The current-map image is chosen from
     * that label once here, and later swapped by changeMapImage.
     */
    public void createMapsPane()
    {
        
        mapsPanel = new JPanel();
        mapsPanel.setPreferredSize(new Dimension(545, 600));
        mapsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        
        // creates the map controls
        
        JPanel controlsPanel = new JPanel();
        controlsPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Map Controls"));
        controlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        controlsPanel.setPreferredSize(new Dimension(530, 190));

        JPanel currentMapPanel = new JPanel();
        currentMapPanel.setPreferredSize(new Dimension(200, 140));
        currentMapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        currentMapPanel.add(new JLabel("Current Map: "));
        
        currentMapPanel.add(currentMapLabel);
        // A custom map has no bundled picture, so the placeholder is used. Otherwise a label of
        // "mp_bog" loads images/mp_bog.jpg.
        if (isCustomMap())
        {
            try
            {
                mapImagePanel = new ImagePanel("images/none.jpg");

                if (mapImagePanel != null)
                    mapImagePanel.setPreferredSize(new Dimension(170, 108));
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            try
            {
                mapImagePanel = new ImagePanel("images/" + currentMapLabel.getText() + ".jpg");
                if (mapImagePanel != null)
                    mapImagePanel.setPreferredSize(new Dimension(170, 108));
            }
            catch (IOException ex)
            {
                System.err.println("ERROR" + ex.getMessage());
            }

        }
        if (mapImagePanel != null)
            currentMapPanel.add(mapImagePanel);
        
        JPanel mapButtonsPanel = new JPanel();
        mapButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        mapButtonsPanel.setPreferredSize(new Dimension(300, 140));

        restartMapButton = new JButton("Restart Map");
        restartMapButton.setPreferredSize(new Dimension(90, 25));
        restartMapButton.setMargin(new Insets(2,2,2,2));
        restartMapButton.addActionListener(this);
        
        fastRestartButton = new JButton("Fast Restart");
        fastRestartButton.setPreferredSize(new Dimension(90, 25));
        fastRestartButton.setMargin(new Insets(2,2,2,2));
        fastRestartButton.addActionListener(this);
        
        nextMapButton = new JButton("Next Map");
        nextMapButton.setPreferredSize(new Dimension(90, 25));
        nextMapButton.addActionListener(this);
        
        mapButtonsPanel.add(new JLabel("                                                                                      "));
        mapButtonsPanel.add(new JLabel("                                                                                      "));
        mapButtonsPanel.add(restartMapButton);
        mapButtonsPanel.add(fastRestartButton);
        mapButtonsPanel.add(nextMapButton);
        
        controlsPanel.add(currentMapPanel);
        controlsPanel.add(mapButtonsPanel);
        
        
        // create loadMap
        
        JPanel loadMapPanel = new JPanel();
        loadMapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        loadMapPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Load Map"));
        loadMapPanel.setPreferredSize(new Dimension(530, 215));

        
        mapList = new JList(mapNames);
        // Clicking or arrowing through the list swaps the preview picture, through mouseReleased
        // and keyReleased.
        mapList.addMouseListener(this);
        mapList.addKeyListener(this);
        mapListScrollPane = new JScrollPane(mapList);
        mapList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        mapListScrollPane.setPreferredSize(new Dimension(150, 170));
        loadMapButton = new JButton("Load Map");
        loadMapButton.addActionListener(this);

        
        loadMapPanel.add(mapListScrollPane);
      
        JPanel customMapPanel = new JPanel();
        customMapPanel.setPreferredSize(new Dimension(200, 180));
        
        // Starts on "Default", for which changeGametype sends no gametype.
        gametypeCombo = new JComboBox(gametypeNames);
        try
        {
            loadMapImagePanel = new ImagePanel("images/none.jpg");

            if (loadMapImagePanel != null)
                loadMapImagePanel.setPreferredSize(new Dimension(170, 108));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        if (loadMapImagePanel != null)
            customMapPanel.add(loadMapImagePanel);
        
        customMapField = new JTextField(10);
        // Typing here disables mapList in keyReleased, so a non-empty custom name takes priority
        // in the Load Map handler.
        customMapField.addKeyListener(this);
        
        customMapPanel.add(new JLabel("Custom map:"));
        customMapPanel.add(customMapField);
        
        customMapPanel.add(loadMapButton);

        JPanel gametypePanel = new JPanel();
        gametypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        gametypePanel.setPreferredSize(new Dimension(150, 180));
        gametypePanel.add(new JLabel("                "));
        gametypePanel.add(new JLabel("                "));
        gametypePanel.add(new JLabel("Gametype:"));
        gametypePanel.add(gametypeCombo);
        
        
        // build it all!
        
        loadMapPanel.add(customMapPanel);
        loadMapPanel.add(gametypePanel);


        mapsPanel.add(controlsPanel);
        mapsPanel.add(loadMapPanel);
        
    }
    
    /**
     * Exact, case-sensitive match against mapNames. The initial text "unknown", shown before the
     * first status parse, counts as custom.
     */
    public boolean isCustomMap()
    {
        for (int x = 0; x < mapNames.length; x++)
        {
            if (mapNames[x].equals(currentMapLabel.getText()))
                return false;
        }
        return true;
        
    }
    
    /**
     * Reads myDvars.sv_mapRotation, so parseDvars must have run first. The top box is read-only
     * until "manually edit" is ticked; the builder below is the other way to make a rotation. The
     * check box switches which of the two is enabled.
     */
    public void createMapRotationPane()
    {
        mapRotationPanel = new JPanel();
        mapRotationPanel.setPreferredSize(new Dimension(545, 600));
        mapRotationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        
        JPanel rotationPanel = new JPanel();
        rotationPanel.setPreferredSize(new Dimension(530, 185));
        rotationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        rotationPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Map Rotation"));
        rotationPanel.add(new JLabel("Rotation Populated from Server:"));
        mapRotationArea = new JTextArea();
        mapRotationArea.setFont(new Font("Lucida Console", Font.PLAIN, 14));
        mapRotationArea.setWrapStyleWord(true);
        mapRotationArea.setLineWrap(true);
        // Enabled only while manual editing is on; see the "Manually Edit" branch in
        // actionPerformed.
        mapRotationArea.setEnabled(false);
        mapRotationArea.setText(myDvars.sv_mapRotation);
        JScrollPane rotationPane = new JScrollPane(mapRotationArea);
        rotationPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        rotationPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        rotationPane.setAutoscrolls(true);
        rotationPane.setPreferredSize(new Dimension(480, 85));
        rotationPanel.add(rotationPane);
        
        manualEditCheckBox = new JCheckBox("manually edit");
        manualEditCheckBox.addActionListener(this);
        // Given an explicit command because the box's own text, "manually edit", is lower case.
        manualEditCheckBox.setActionCommand("Manually Edit");
        rotationPanel.add(manualEditCheckBox);
        updateRotationButton = new JButton("Update Rotation");
        updateRotationButton.setEnabled(false);
        updateRotationButton.addActionListener(this);
        rotationPanel.add(updateRotationButton);
        
        
        JPanel rotationBuilderPanel = new JPanel();
        rotationBuilderPanel.setPreferredSize(new Dimension(530, 215));
        rotationBuilderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        rotationBuilderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Rotation Builder"));
        rotationMapCombo = new JComboBox(mapNames);
        rotationGametypeCombo = new JComboBox(gametypeNamesNoDefault);
        addRotationButton = new JButton("Add");
        addRotationButton.addActionListener(this);
        
        rotationBuilderPanel.add(new JLabel("Map:"));
        rotationBuilderPanel.add(rotationMapCombo);
        rotationBuilderPanel.add(new JLabel("   Gametype:"));
        rotationBuilderPanel.add(rotationGametypeCombo);
        rotationBuilderPanel.add(new JLabel("            "));
        rotationBuilderPanel.add(addRotationButton);
        newRotationArea = new JTextArea();
        newRotationArea.setFont(new Font("Lucida Console", Font.PLAIN, 14));
        newRotationArea.setWrapStyleWord(true);
        newRotationArea.setLineWrap(true);
        // Filled only by the Add button, which appends "gametype <code> map <name> ", and emptied
        // by Clear Rotation.
        newRotationArea.setEditable(false);
        JScrollPane newRotationPane = new JScrollPane(newRotationArea);
        newRotationPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        newRotationPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        newRotationPane.setAutoscrolls(true);
        newRotationPane.setPreferredSize(new Dimension(480, 85));
        rotationBuilderPanel.add(new JLabel("New Map Rotation:"));
        rotationBuilderPanel.add(newRotationPane);
        clearRotationButton = new JButton("Clear Rotation");
        clearRotationButton.addActionListener(this);
        rotationBuilderPanel.add(clearRotationButton);
        sendRotationButton = new JButton("Send Rotation");
        sendRotationButton.addActionListener(this);
        rotationBuilderPanel.add(sendRotationButton);

        
        
        mapRotationPanel.add(rotationPanel);
        mapRotationPanel.add(rotationBuilderPanel);
        
    }
    
    /**
     * Fourteen label/field pairs are created once and relabelled for each gametype by the setGT
     * methods. Those methods also set each label's tooltip to the dvar name that sendChangedDvars
     * sends. This method needs myDvars populated, because it ends by showing the Deathmatch
     * fields.
     */
    public void createGametypesPane()
    {
        gametypesPanel = new JPanel();
        gametypesPanel.setPreferredSize(new Dimension(545, 600));
        gametypesPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        gametypesPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Gametype Configuration"));
        gametypeEditCombo = new JComboBox(gametypeNamesNoDefault);
        // Matched by source in actionPerformed. Every selection rebuilds the visible pairs from
        // myDvars, so unsent edits are replaced.
        gametypeEditCombo.addActionListener(this);
        
        gametypesPanel.add(new JLabel("All settings are populated from your server. All MODIFIED settings will be sent to the server. "));

        
        JPanel firstHalfPanel = new JPanel();
        firstHalfPanel.setPreferredSize(new Dimension(200, 200));

        firstHalfPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        gametypeLabels = new ArrayList();
        gametypeLabel1 = new JLabel("Label 1:");
        gametypeLabels.add(gametypeLabel1);
        gametypeLabel2 = new JLabel("Label 2:");
        gametypeLabels.add(gametypeLabel2);
        gametypeLabel3 = new JLabel("Label 3:");
        gametypeLabels.add(gametypeLabel3);
        gametypeLabel4 = new JLabel("Label 4:");
        gametypeLabels.add(gametypeLabel4);
        gametypeLabel5 = new JLabel("Label 5:");
        gametypeLabels.add(gametypeLabel5);
        gametypeLabel6 = new JLabel("Label 6:");
        gametypeLabels.add(gametypeLabel6);
        gametypeLabel7 = new JLabel("Label 7:");
        gametypeLabels.add(gametypeLabel7);
        gametypeLabel8 = new JLabel("Label 8:");
        gametypeLabels.add(gametypeLabel8);
        gametypeLabel9 = new JLabel("Label 9:");
        gametypeLabels.add(gametypeLabel9);
        gametypeLabel10 = new JLabel("Label 10:");
        gametypeLabels.add(gametypeLabel10);
        gametypeLabel11 = new JLabel("Label 11:");
        gametypeLabels.add(gametypeLabel11);
        gametypeLabel12 = new JLabel("Label 12:");
        gametypeLabels.add(gametypeLabel12);
        gametypeLabel13 = new JLabel("Label 13:");
        gametypeLabels.add(gametypeLabel13);
        gametypeLabel14 = new JLabel("Label 14:");
        gametypeLabels.add(gametypeLabel14);
        
        gametypeValues = new ArrayList();
        gametypeValue1 = new JTextField(4);
        gametypeValues.add(gametypeValue1);
        gametypeValue2 = new JTextField(4);
        gametypeValues.add(gametypeValue2);
        gametypeValue3 = new JTextField(4);
        gametypeValues.add(gametypeValue3);
        gametypeValue4 = new JTextField(4);
        gametypeValues.add(gametypeValue4);
        gametypeValue5 = new JTextField(4);
        gametypeValues.add(gametypeValue5);
        gametypeValue6 = new JTextField(4);
        gametypeValues.add(gametypeValue6);
        gametypeValue7 = new JTextField(4);
        gametypeValues.add(gametypeValue7);
        gametypeValue8 = new JTextField(4);
        gametypeValues.add(gametypeValue8);
        gametypeValue9 = new JTextField(4);
        gametypeValues.add(gametypeValue9);
        gametypeValue10 = new JTextField(4);
        gametypeValues.add(gametypeValue10);
        gametypeValue11 = new JTextField(4);
        gametypeValues.add(gametypeValue11);
        gametypeValue12 = new JTextField(4);
        gametypeValues.add(gametypeValue12);
        gametypeValue13 = new JTextField(4);
        gametypeValues.add(gametypeValue13);
        gametypeValue14 = new JTextField(4);
        gametypeValues.add(gametypeValue14);
        
        firstHalfPanel.add(gametypeLabel1);
        firstHalfPanel.add(gametypeValue1);
        firstHalfPanel.add(gametypeLabel2);
        firstHalfPanel.add(gametypeValue2);
        firstHalfPanel.add(gametypeLabel3);
        firstHalfPanel.add(gametypeValue3);
        firstHalfPanel.add(gametypeLabel4);
        firstHalfPanel.add(gametypeValue4);
        firstHalfPanel.add(gametypeLabel5);
        firstHalfPanel.add(gametypeValue5);
        firstHalfPanel.add(gametypeLabel6);
        firstHalfPanel.add(gametypeValue6);
        firstHalfPanel.add(gametypeLabel7);
        firstHalfPanel.add(gametypeValue7);
        
        JPanel secondHalfPanel = new JPanel();
        secondHalfPanel.setPreferredSize(new Dimension(200, 200));
        secondHalfPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        secondHalfPanel.add(gametypeLabel8);
        secondHalfPanel.add(gametypeValue8);
        secondHalfPanel.add(gametypeLabel9);
        secondHalfPanel.add(gametypeValue9);
        secondHalfPanel.add(gametypeLabel10);
        secondHalfPanel.add(gametypeValue10);
        secondHalfPanel.add(gametypeLabel11);
        secondHalfPanel.add(gametypeValue11);
        secondHalfPanel.add(gametypeLabel12);
        secondHalfPanel.add(gametypeValue12);
        secondHalfPanel.add(gametypeLabel13);
        secondHalfPanel.add(gametypeValue13);
        secondHalfPanel.add(gametypeLabel14);
        secondHalfPanel.add(gametypeValue14);
        
        gametypesPanel.add(new JLabel("                                               "));
        gametypesPanel.add(new JLabel("Select a gametype to edit:"));
        gametypesPanel.add(gametypeEditCombo);
        gametypesPanel.add(firstHalfPanel);
        gametypesPanel.add(new JLabel("             "));
        gametypesPanel.add(secondHalfPanel);
        gametypesPanel.add(new JLabel("      "));
        sendConfigButton = new JButton("Send Config");
        sendConfigButton.addActionListener(this);
        gametypesPanel.add(new JLabel("                                      "));
        
        gametypesPanel.add(sendConfigButton);
        JTextPane notePane = new JTextPane();
        notePane.setPreferredSize(new Dimension(510, 100));
        notePane.setEditable(false);
        notePane.setBackground(gametypesPanel.getBackground());
        notePane.setFocusable(false);
        notePane.setFont(gametypeLabel1.getFont());
        notePane.setText("Important Note: All modified settings will be LOST if you switch gametypes. Please be sure to send the config after each gametype you modify. Also note you may hover over any label on this page to see the actual DVAR value it represents.");
        gametypesPanel.add(notePane);
        // Matches the combo's first item, so the shown fields and the combo agree at start.
        setGTDeathmatch();
        
        
    }
    
    /**
     * The interval defaults to 120 seconds. Save stays disabled until keyReleased sees nonblank
     * text in the message area.
     */
    public void createMessagePane()
    {
        messageCenterPanel = new JPanel();
        messageCenterPanel.setPreferredSize(new Dimension(545, 600));

        JPanel quickMessagePanel = new JPanel();
        quickMessagePanel.setPreferredSize(new Dimension(530, 100));
        quickMessagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        quickMessagePanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Quick Message"));
        quickMessagePanel.add(new JLabel("Type a message to send to the entire server. Example: Please no Team Killing!"));
        quickMessageField = new JTextField(26);
        quickMessageField.addKeyListener(this);
        sendMessageButton = new JButton("Send Message");
        sendMessageButton.addActionListener(this);
        quickMessagePanel.add(quickMessageField);
        quickMessagePanel.add(sendMessageButton);

        JPanel messageCenterBox = new JPanel();
        messageCenterBox.setPreferredSize(new Dimension(530, 300));
        messageCenterBox.setLayout(new FlowLayout(FlowLayout.LEFT));
        messageCenterBox.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Message Center"));
        messageCenterBox.add(new JLabel("Type your message rotation below. Each message should be on a new line. Preview!"));
        messageRotationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messageRotationPanel.setPreferredSize(new Dimension(350, 245));
        messageArea = new JTextArea();

        
        messageArea.addKeyListener(this);
        messageScrollPane = new JScrollPane(messageArea);
        messageScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        messageScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        messageScrollPane.setAutoscrolls(true);
        messageScrollPane.setPreferredSize(new Dimension(320, 150));
        messageRotationPanel.add(messageScrollPane);
        messageRotationPanel.add(new JLabel("Send next message in the rotation every"));
        messageIntervalField = new JTextField(3);
        // startMessageCenter only accepts an integer of at least 10 here.
        messageIntervalField.setText("120");
        messageRotationPanel.add(messageIntervalField);
        messageRotationPanel.add(new JLabel("seconds."));
        startMessagesButton = new JButton("Start");
        startMessagesButton.addActionListener(this);
        previewButton = new JButton("Preview");
        previewButton.addActionListener(this);
        saveMessagesButton = new JButton("Save");
        saveMessagesButton.setActionCommand("Save Messages");
        saveMessagesButton.setEnabled(false);
        saveMessagesButton.addActionListener(this);
        loadMessagesButton = new JButton("Load");
        // loadRotationButton in the load frame uses the same "Load Messages" command, so
        // actionPerformed tells the two apart by source.
        loadMessagesButton.setActionCommand("Load Messages");
        loadMessagesButton.addActionListener(this);
        
        
        messageRotationPanel.add(startMessagesButton);
        messageRotationPanel.add(previewButton);
        messageRotationPanel.add(saveMessagesButton);
        messageRotationPanel.add(loadMessagesButton);
        
        // counter label, will show up when messages are running
        counterTextLabel = new JLabel("");
        counterValueLabel = new JLabel("");
        counterSuffixLabel = new JLabel("");
        
        messageRotationPanel.add(counterTextLabel);
        messageRotationPanel.add(counterValueLabel);
        messageRotationPanel.add(counterSuffixLabel);

        
        JPanel colorCodesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colorCodesPanel.setPreferredSize(new Dimension(150, 235));
        colorCodesPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Color Codes"));

        JLabel redLabel = new JLabel("        ^1 = red");
        redLabel.setForeground(Color.RED);
        JLabel greenLabel = new JLabel("        ^2 = green");
        greenLabel.setForeground(Color.GREEN);
        JLabel yellowLabel = new JLabel("        ^3 = yellow");
        yellowLabel.setForeground(Color.YELLOW);
        JLabel blueLabel = new JLabel("        ^4 = blue");
        blueLabel.setForeground(Color.BLUE);
        JLabel cyanLabel = new JLabel("        ^5 = cyan");
        cyanLabel.setForeground(Color.CYAN);
        JLabel magentaLabel = new JLabel("        ^6 = magenta");
        magentaLabel.setForeground(Color.MAGENTA);
        JLabel whiteLabel = new JLabel("        ^7 = white");
        whiteLabel.setForeground(Color.WHITE);
        JLabel blackLabel = new JLabel("        ^0 = black");
        blackLabel.setForeground(Color.BLACK);
        colorCodesPanel.add(redLabel);
        colorCodesPanel.add(greenLabel);
        colorCodesPanel.add(yellowLabel);
        colorCodesPanel.add(blueLabel);
        colorCodesPanel.add(cyanLabel);
        colorCodesPanel.add(magentaLabel);
        colorCodesPanel.add(whiteLabel);
        colorCodesPanel.add(blackLabel);
        colorCodesPanel.add(new JLabel(" Default will be white"));
        messageCenterBox.add(messageRotationPanel);
        messageCenterBox.add(colorCodesPanel);

        
        messageCenterPanel.add(quickMessagePanel);
        messageCenterPanel.add(messageCenterBox);
        
        
    }
    
    /**
     * Seeds the countdown with the interval text. updateMcCounter then replaces only the number.
     */
    public void createMcCounter()
    {
        counterTextLabel.setText("Next message to be send in... ");
        counterValueLabel.setText(messageIntervalField.getText());
        counterSuffixLabel.setText(" seconds.");
    }
    
    /**
     * On the first call this creates chatPanel. After Disconnect it clears the same panel instead,
     * so the tab keeps its place in tabbedPane. The Connect handler accepts the port only if it
     * parses as a positive integer.
     */
    public void createChatPaneLogin()
    {

        if (chatPanel != null)
        {
            mainFrame.setVisible(false);
            chatPanel.removeAll();
        }
        else
        { 
            chatPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        }
        chatPanel.setPreferredSize(new Dimension(545, 600));
        JPanel pbuconPanel = new JPanel();
        pbuconPanel.setPreferredSize(new Dimension(530, 410));
        pbuconPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        pbuconPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Using PBUCON"));
        pbuconPanel.add(new JLabel("Note: if you manage multiple servers, you must specify a different UDP port each time!"));
        JTextPane notePane = new JTextPane();
        notePane.setPreferredSize(new Dimension(510, 120));
        notePane.setEditable(false);
        notePane.setBackground(chatPanel.getBackground());
        notePane.setFocusable(false);
        notePane.setText("This feature utilizes the PBUCON console developed by EvenBalance. By running it, you agree to the EULA enclosed in the ModernRcon/PBUCON folder.\n\nIMPORTANT: If you are behind a router / firewall, you MUST forward a UDP port (any port) to your PC. Specify that port below and click \"Connect.\" If you're not behind a router or firewall, just pick an available local port and click connect (i.e. 55555). ModernRcon will take care of the rest!");
        pbuconPanel.add(notePane);
        JPanel connectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        connectPanel.setPreferredSize(new Dimension(200, 200));
        pbucPortField = new JTextField(5);
        connectUconButton = new JButton("Connect");
        // Matched by source in actionPerformed; the command text itself is never tested.
        connectUconButton.setActionCommand("PBUCON Connect");
        connectUconButton.addActionListener(this);
        
        connectPanel.add(new JLabel("Local PBUCON Port: "));
        connectPanel.add(pbucPortField);
        connectPanel.add(connectUconButton);
        pbuconPanel.add(connectPanel);

        chatPanel.add(pbuconPanel);
        mainFrame.setVisible(true);

    }


    /**
     * Replaces the PB login form with the send box and the live chat log. chatPanel must already
     * exist from createChatPaneLogin. The frame is hidden and shown again so it lays out the new
     * children.
     */
    public void createChatPane()
    {

        chatPanel.removeAll();
        chatPanel.setPreferredSize(new Dimension(545, 600));


        JPanel sendPanel = new JPanel();
        sendPanel.setPreferredSize(new Dimension(530, 100));
        sendPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sendPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Send a Message"));
        sendPanel.add(new JLabel("Type a message to send to the entire server. Example: Please no Team Killing!"));
        chatMessageField = new JTextField(26);
        chatMessageField.addKeyListener(this);
        chatMessageField.addKeyListener(this);
        chatSendButton = new JButton("Send Message");
        // Without this command the button would reach the earlier "Send Message" branch, which
        // reads quickMessageField instead of the chat field.
        chatSendButton.setActionCommand("Send Message 2");
        chatSendButton.addActionListener(this);
        sendPanel.add(chatMessageField);
        sendPanel.add(chatSendButton);

        JPanel chatLogPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        chatLogPanel.setPreferredSize(new Dimension(530, 310));
        chatLogPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        chatLogPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "In-Game Chat"));
        chatLogPanel.add(new JLabel("Below is a realtime log of the IN-GAME chat. This uses the PBUCON console."));
        chatLogArea = new JTextArea();

        chatLogArea.setEditable(false);
        chatScrollPane = new JScrollPane(chatLogArea);

        chatScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        chatScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        chatScrollPane.setAutoscrolls(true);
        chatScrollPane.setPreferredSize(new Dimension(350, 220));
        JPanel autoKickPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        autoKickPanel.setPreferredSize(new Dimension(150, 100));
        autoKickPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Auto-Kick Controls"));
        autoKickPanel.add(new JLabel ("Coming in v0.7!"));
        disconnectButton = new JButton("Disconnect");
        disconnectButton.addActionListener(this);
        
        chatLogPanel.add(chatScrollPane);
        chatLogPanel.add(autoKickPanel);
        chatLogPanel.add(disconnectButton);

        chatPanel.add(sendPanel);
        chatPanel.add(chatLogPanel);
        statusLabel.setText("PBUCON Connected!");
        mainFrame.setVisible(false);
        mainFrame.setVisible(true);

    }

    
    /**
     * Same layout as the Players tab. updateList and the kick and ban handlers change both tables
     * together at the same index, so row i in each table is the same player.
     */
    public void createPBPane()
    {
        pbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pbPanel.setPreferredSize(new Dimension(545, 400));
        
        
        JPanel pbTablePanel = new JPanel();
        pbTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        pbTablePanel.setPreferredSize(new Dimension(390, 380));
        pbTableModel = new DefaultTableModel();
        pbTableModel.setColumnIdentifiers(pbColumns);
        pbTable = new PbTable(this);
        pbTable.setModel(pbTableModel);
        pbScrollPane = new JScrollPane(pbTable);
        pbTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        pbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pbTable.setColumnSelectionAllowed(false);
        pbTable.setDragEnabled(false);
        pbTable.setDragEnabled(false);
        pbTable.getTableHeader().setReorderingAllowed(false);
        pbScrollPane.setPreferredSize(new Dimension(380, 370));
        // sets preferred column widths
        TableColumnModel tcm = pbTable.getColumnModel();
        // Widths in pixels for ID, Name and GUID; the GUID gets most of the room.
        tcm.getColumn(0).setPreferredWidth(15);
        tcm.getColumn(1).setPreferredWidth(100);
        tcm.getColumn(2).setPreferredWidth(240);
        
        pbTablePanel.add(pbScrollPane);
        
        JPanel pbButtonsPanel = new JPanel();
        pbButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        pbButtonsPanel.setPreferredSize(new Dimension (130, 380));
        
        
        pbKickButton = new JButton("PB Kick");
        pbKickButton.addActionListener(this);
        pbKickButton.setPreferredSize(new Dimension(120, 25));
        pbBanButton = new JButton("PB Ban");
        pbBanButton.addActionListener(this);
        pbBanButton.setPreferredSize(new Dimension(120, 25));
        screenshotButton = new JButton("Screenshot");
        screenshotButton.addActionListener(this);
        screenshotButton.setPreferredSize(new Dimension(120, 25));
        screenshotAllButton = new JButton("Screenshot All");
        screenshotAllButton.addActionListener(this);
        screenshotAllButton.setPreferredSize(new Dimension(120, 25));
        pbSaveListButton = new JButton("Save List");
        pbSaveListButton.addActionListener(this);
        pbSaveListButton.setPreferredSize(new Dimension(120, 25));
        pbSaveListButton.setActionCommand("PB Save List");
        copyGuidButton = new JButton("Copy GUID");
        copyGuidButton.addActionListener(this);
        copyGuidButton.setPreferredSize(new Dimension(120, 25));
        
        try
        {
            pbLogoPanel = new ImagePanel("images/pblogo.gif");
            if (pbLogoPanel != null)
                pbLogoPanel.setPreferredSize(new Dimension(120, 100));
        }
        catch (IOException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        pbButtonsPanel.add(pbKickButton);
        pbButtonsPanel.add(pbBanButton);
        pbButtonsPanel.add(screenshotButton);
        pbButtonsPanel.add(screenshotAllButton);
        pbButtonsPanel.add(pbSaveListButton);
        pbButtonsPanel.add(copyGuidButton);
        pbButtonsPanel.add(new JLabel("                         "));
        pbButtonsPanel.add(pbLogoPanel);
        
        pbPanel.add(pbTablePanel);
        pbPanel.add(pbButtonsPanel);
        
        // Same text as the Players check box. Both drive the one shared updater, and both are
        // matched by source.
        autoUpdatePbCheckBox = new JCheckBox("Auto-update players every", false);
        autoUpdatePbCheckBox.addActionListener(this);
        
        pbRefreshSpinner = new JSpinner();
        pbRefreshModel = new SpinnerNumberModel();
        pbRefreshModel.setMinimum(5);
        pbRefreshModel.setMaximum(999);
        pbRefreshSpinner.setModel(pbRefreshModel);
        pbRefreshSpinner.setValue(10);
        pbRefreshSpinner.setPreferredSize(new Dimension(40, 20));
        // Attached after setValue(10), so building this spinner does not fire stateChanged.
        pbRefreshSpinner.addChangeListener(this);
        
        pbPanel.add(autoUpdatePbCheckBox);
        pbPanel.add(pbRefreshSpinner);
        pbPanel.add(new JLabel("seconds   "));
        
        
        refreshPbButton = new JButton("Refresh List");
        refreshPbButton.setPreferredSize(new Dimension(100, 20));
        refreshPbButton.setMargin(new Insets(2, 2, 2, 2));
        refreshPbButton.addActionListener(this);
        pbPanel.add(refreshPbButton);
        
        
    }
    
    /**
     * Must exist before parseDvars, because populateMyDvars ends in populateBasicSettings, which
     * writes into this panel. The panel's save action is routed to actionPerformed.
     */
    public void createBasicSettingsPane() 
    {
        basicSettingsPanel = new BasicSettingsTabPanel();
        
        basicSettingsPanel.setSaveSettingsActionListener(this);
         
    }
    
    
    /**
     * Lists the .msg files in MessageCenter/ by name without the extension. With no files at all
     * it clears showPopup and shows a message, so actionPerformed re-enables the main frame. A
     * missing folder exits the program.
     */
    public void createLoadMessagesFrame()
    {
        File file = new File("MessageCenter/");
        messageRotationNames = new ArrayList();
        if (file.list() == null)
        {
            JOptionPane.showMessageDialog(mainFrame, "A FileSystem Error occurred. Please report\nproblem to gamehub.example");
            System.exit(1);
        }
        if (file.list().length >= 1)
        {
            String[] messageFiles = file.list();

            for (int x = 0; x < messageFiles.length; x++)
            {
                if (messageFiles[x].indexOf(".msg") > 0)
                    messageRotationNames.add(messageFiles[x].replaceAll("\\.msg", ""));
            }
        
            loadMessagesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            loadMessagesFrame = new JFrame("Load Message Rotation");
            loadMessagesFrame.setSize(280, 300);
            loadMessagesFrame.setLocationRelativeTo(mainFrame);
            loadMessagesFrame.setResizable(false);
            // Closed only through the Load, Cancel and Delete paths, each of which disposes this
            // frame.
            loadMessagesFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    
            configureMessagesList();
            
            loadRotationButton = new JButton("Load");
            // Shares its command with the Message Center's Load button; the load branch in
            // actionPerformed checks the source.
            loadRotationButton.setActionCommand("Load Messages");
            loadRotationButton.addActionListener(this);
            cancelLoadButton = new JButton("Cancel");
            cancelLoadButton.setActionCommand("Cancel Load Messages");
            cancelLoadButton.addActionListener(this);
            deleteRotationButton = new JButton("Delete");
            deleteRotationButton.addActionListener(this);

            loadMessagesPanel.add(messagesScrollPane);
            loadMessagesPanel.add(loadRotationButton);
            loadMessagesPanel.add(cancelLoadButton);
            loadMessagesPanel.add(new JLabel("            "));
            loadMessagesPanel.add(deleteRotationButton);
            loadMessagesFrame.add(loadMessagesPanel);
            loadMessagesFrame.setVisible(true);

        }
        else
        {
            showPopup = false;
            JOptionPane.showMessageDialog(mainFrame,"There are no saved message rotations yet!");
        }
    
    }
    
    /**
     * These flags are read through shouldShowProgressBar and shouldShowPopUp by code outside this
     * class.
     */
    public void setShowProgressBar(boolean show)
    {
        this.showProgressBar = show;
    }
    
    public void setShowPopup(boolean show)
    {
        this.showPopup = show;
    }
    
    public boolean shouldShowProgressBar()
    {
        return showProgressBar;
    }
    
    public boolean shouldShowPopUp()
    {
        return showPopup;
    }
    
    /**
     * Empties all three counter labels so nothing shows while no rotation runs.
     */
    public void removeMcCounter()
    {
        counterTextLabel.setText("");
        counterValueLabel.setText("");
        counterSuffixLabel.setText("");
    }
    
    public void updateMcCounter(String seconds)
    {
        counterValueLabel.setText(seconds);
    }
        
    /**
     * Compares each Basic Settings value with the last server value in myDvars and sends "set
     * <dvar> <value>" only for differences. Returns true if anything was sent. A null myDvars
     * field makes equals throw NullPointerException, and the catch sends the panel value
     * unconditionally.
     */
    public boolean sendChangedBasicSettings()
    {
        boolean changed = false;
        
        try
        {
            if (!myDvars.scr_game_allowkillcam.equals(basicSettingsPanel.get_scr_game_allowkillcam()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_game_allowkillcam " + basicSettingsPanel.get_scr_game_allowkillcam());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_game_allowkillcam " + basicSettingsPanel.get_scr_game_allowkillcam());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_game_spectatetype.equals(basicSettingsPanel.get_scr_game_spectatetype()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_game_spectatetype " + basicSettingsPanel.get_scr_game_spectatetype());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_game_spectatetype " + basicSettingsPanel.get_scr_game_spectatetype());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_hardcore.equals(basicSettingsPanel.get_scr_hardcore()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_hardcore " + basicSettingsPanel.get_scr_hardcore());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_hardcore " + basicSettingsPanel.get_scr_hardcore());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_oldschool.equals(basicSettingsPanel.get_scr_oldschool()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_oldschool " + basicSettingsPanel.get_scr_oldschool());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_oldschool " + basicSettingsPanel.get_scr_oldschool());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_player_forcerespawn.equals(basicSettingsPanel.get_scr_player_forcerespawn()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_player_forcerespawn " + basicSettingsPanel.get_scr_player_forcerespawn());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_player_forcerespawn " + basicSettingsPanel.get_scr_player_forcerespawn());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_player_healthregentime.equals(basicSettingsPanel.get_scr_player_healthregentime()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_player_healthregentime " + basicSettingsPanel.get_scr_player_healthregentime());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            System.out.println("We hit a null..");
            sendCommand(serverIp, serverPort, rconPassword, "set scr_player_healthregentime " + basicSettingsPanel.get_scr_player_healthregentime());
            changed = true;
        }
        try
        {  
            // if the stored value is "0" AND the field is empty now, don't do anything.
            if (!(myDvars.g_password.equals("0")) || !basicSettingsPanel.get_g_password().equals(""))
            {
                // The parsers store blank values as "0", so an empty field is sent as an explicit
                // empty string rather than compared. Example: stored "abc" with the field cleared
                // sends set g_password "".
                if (basicSettingsPanel.get_g_password().equals(""))
                {
                    sendCommand(serverIp, serverPort, rconPassword, "set g_password \"\"");
                    changed = true;
                }
                else if (!myDvars.g_password.equals(basicSettingsPanel.get_g_password()))
                {
                    // Reached only with a non-empty field, which is sent unquoted when it differs
                    // from the stored value.
                    sendCommand(serverIp, serverPort, rconPassword, "set g_password " + basicSettingsPanel.get_g_password() );
                    changed = true;
                }
            }
                
        }
        catch (NullPointerException ex)
        {

                // Runs when g_password was never read (null) or the panel returned null. The value
                // is sent as it stands.
                sendCommand(serverIp, serverPort, rconPassword, "set g_password " + basicSettingsPanel.get_g_password() );
                changed = true;
        }
        try
        {
            if (!myDvars.scr_player_maxhealth.equals(basicSettingsPanel.get_scr_player_maxhealth()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_player_maxhealth " + basicSettingsPanel.get_scr_player_maxhealth());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_player_maxhealth " + basicSettingsPanel.get_scr_player_maxhealth());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_player_sprinttime.equals(basicSettingsPanel.get_scr_player_sprinttime()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_player_sprinttime " + basicSettingsPanel.get_scr_player_sprinttime());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_player_sprinttime " + basicSettingsPanel.get_scr_player_sprinttime());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_player_suicidespawndelay.equals(basicSettingsPanel.get_scr_player_suicidespawndelay()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_player_suicidespawndelay " + basicSettingsPanel.get_scr_player_suicidespawndelay());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_player_suicidespawndelay " + basicSettingsPanel.get_scr_player_suicidespawndelay());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_team_fftype.equals(basicSettingsPanel.get_scr_team_fftype()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_team_fftype " + basicSettingsPanel.get_scr_team_fftype());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_team_fftype " + basicSettingsPanel.get_scr_team_fftype());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_team_kickteamkillers.equals(basicSettingsPanel.get_scr_team_kickteamkillers()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_team_kickteamkillers " + basicSettingsPanel.get_scr_team_kickteamkillers());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_team_kickteamkillers " + basicSettingsPanel.get_scr_team_kickteamkillers());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_team_teamkillspawndelay.equals(basicSettingsPanel.get_scr_team_teamkillspawndelay()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_team_teamkillspawndelay " + basicSettingsPanel.get_scr_team_teamkillspawndelay());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_team_teamkillspawndelay " + basicSettingsPanel.get_scr_team_teamkillspawndelay());
            changed = true;
        }
        try
        {
            if (!myDvars.scr_teambalance.equals(basicSettingsPanel.get_scr_teambalance()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set scr_teambalance " + basicSettingsPanel.get_scr_teambalance());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set scr_teambalance " + basicSettingsPanel.get_scr_teambalance());
            changed = true;
        }
        try
        {
            if (!myDvars.ui_hud_obituaries.equals(basicSettingsPanel.get_ui_hud_obituaries()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set ui_hud_obituaries " + basicSettingsPanel.get_ui_hud_obituaries());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set ui_hud_obituaries " + basicSettingsPanel.get_ui_hud_obituaries());
            changed = true;
        }
        try
        {
            if (!myDvars.ui_hud_showobjicons.equals(basicSettingsPanel.get_ui_hud_showobjicons()))
            {
                sendCommand(serverIp, serverPort, rconPassword, "set ui_hud_showobjicons " + basicSettingsPanel.get_ui_hud_showobjicons());
                changed = true;
            }
        }
        catch (NullPointerException ex)
        {
            sendCommand(serverIp, serverPort, rconPassword, "set ui_hud_showobjicons " + basicSettingsPanel.get_ui_hud_showobjicons());
            changed = true;
        }
        
        
        return changed;
    }
        
    /**
     * Walks the fourteen gametype slots. For each visible slot, the label's tooltip names the dvar
     * and the field holds the value. Example: Deathmatch shows slots 8 to 13, so slot 8 compares
     * dvars["scr_dm_scorelimit"] with its field. A dvar missing from the map makes equals throw,
     * and the catch sends the field. Hidden slots are never sent.
     */
    public boolean sendChangedDvars()
    {
        boolean changed = false;
        for (int x = 0; x < 14; x++)
        {
            try
            {
                if (((JLabel)gametypeLabels.get(x)).isVisible())
                {
                    // if the value in dvars != the value in the text field, send!
                    if (!(dvars.get(((JLabel)gametypeLabels.get(x)).getToolTipText()).equals(((JTextField)gametypeValues.get(x)).getText())))
                    {
                            sendCommand(serverIp, serverPort, rconPassword, "set " + ((JLabel)gametypeLabels.get(x)).getToolTipText() + " " + ((JTextField)gametypeValues.get(x)).getText());
                            changed = true;
                    }
                }
            }
            catch (NullPointerException ex)
            {
                if (((JLabel)gametypeLabels.get(x)).isVisible())
                {
                // if we hit a null, send it regardless because we cant match it to our list without crashing
                sendCommand(serverIp, serverPort, rconPassword, "set " + ((JLabel)gametypeLabels.get(x)).getToolTipText() + " " + ((JTextField)gametypeValues.get(x)).getText());
                changed = true;
                }
            }
        }
        return changed;
            
    }
        
    /**
     * from and to are 1-based and inclusive, so (8, 13) touches list indices 7 to 12.
     */
    public void setGametypeItemsVisible(int from, int to, boolean visible)
    {
        // note: labels and values ALWAYS show up in sync... no need to use independent loops
        for (int x = from-1; x <= to-1; x++)
        {
            ((JLabel)gametypeLabels.get(x)).setVisible(visible);
            ((JTextField)gametypeValues.get(x)).setVisible(visible);
        }
    }
    
    /**
     * Hides all fourteen pairs, then relabels slots 8 to 13 and fills them from myDvars. The
     * tooltip strings must be exact server dvar names, because sendChangedDvars sends them word
     * for word.
     */
    public void setGTDeathmatch()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel8.setText("Score Limit:");
        gametypeLabel8.setToolTipText("scr_dm_scorelimit");
        gametypeValue8.setText(myDvars.scr_dm_scorelimit);
        gametypeLabel9.setText("       Time Limit:");
        gametypeLabel9.setToolTipText("scr_dm_timelimit");
        gametypeValue9.setText(myDvars.scr_dm_timelimit);
        gametypeLabel10.setText("# Rounds to Win:");
        gametypeLabel10.setToolTipText("scr_dm_roundlimit");
        gametypeValue10.setText(myDvars.scr_dm_roundlimit);
        gametypeLabel11.setText("# of Lives:");
        gametypeLabel11.setToolTipText("scr_dm_numlives");
        gametypeValue11.setText(myDvars.scr_dm_numlives);
        gametypeLabel12.setText("Player Respawn Time:");
        gametypeLabel12.setToolTipText("scr_dm_playerrespawndelay");
        gametypeValue12.setText(myDvars.scr_dm_playerrespawndelay);
        gametypeLabel13.setText("Wave Respawn Time:");
        gametypeLabel13.setToolTipText("scr_dm_waverespawndelay");
        gametypeValue13.setText(myDvars.scr_dm_waverespawndelay);


        setGametypeItemsVisible(8, 13, true);
    }
        
    /**
     * Same slots and captions as Deathmatch with the scr_war_ dvars; gametypeReverse maps "Team
     * Deathmatch" to "war".
     */
    public void setGTTeamDeathmatch()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel8.setText("Score Limit:");
        gametypeLabel8.setToolTipText("scr_war_scorelimit");
        gametypeValue8.setText(myDvars.scr_war_scorelimit);
        gametypeLabel9.setText("       Time Limit:");
        gametypeLabel9.setToolTipText("scr_war_timelimit");
        gametypeValue9.setText(myDvars.scr_war_timelimit);
        gametypeLabel10.setText("# Rounds to Win:");
        gametypeLabel10.setToolTipText("scr_war_roundlimit");
        gametypeValue10.setText(myDvars.scr_war_roundlimit);
        gametypeLabel11.setText("# of Lives:");
        gametypeLabel11.setToolTipText("scr_war_numlives");
        gametypeValue11.setText(myDvars.scr_war_numlives);
        gametypeLabel12.setText("Player Respawn Time:");
        gametypeLabel12.setToolTipText("scr_war_playerrespawndelay");
        gametypeValue12.setText(myDvars.scr_war_playerrespawndelay);
        gametypeLabel13.setText("Wave Respawn Time:");
        gametypeLabel13.setToolTipText("scr_war_waverespawndelay");
        gametypeValue13.setText(myDvars.scr_war_waverespawndelay);

        setGametypeItemsVisible(8, 13, true);
    }
        
    /**
     * Same slots and captions as Deathmatch with the scr_dom_ dvars.
     */
    public void setGTDomination()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel8.setText("Score Limit:");
        gametypeLabel8.setToolTipText("scr_dom_scorelimit");
        gametypeValue8.setText(myDvars.scr_dom_scorelimit);
        gametypeLabel9.setText("       Time Limit:");
        gametypeLabel9.setToolTipText("scr_dom_timelimit");
        gametypeValue9.setText(myDvars.scr_dom_timelimit);
        gametypeLabel10.setText("# Rounds to Win:");
        gametypeLabel10.setToolTipText("scr_dom_roundlimit");
        gametypeValue10.setText(myDvars.scr_dom_roundlimit);
        gametypeLabel11.setText("# of Lives:");
        gametypeLabel11.setToolTipText("scr_dom_numlives");
        gametypeValue11.setText(myDvars.scr_dom_numlives);
        gametypeLabel12.setText("Player Respawn Time:");
        gametypeLabel12.setToolTipText("scr_dom_playerrespawndelay");
        gametypeValue12.setText(myDvars.scr_dom_playerrespawndelay);
        gametypeLabel13.setText("Wave Respawn Time:");
        gametypeLabel13.setToolTipText("scr_dom_waverespawndelay");
        gametypeValue13.setText(myDvars.scr_dom_waverespawndelay);

        setGametypeItemsVisible(8, 13, true);
    }
        
    /**
     * Uses slots 1 to 11, filling the first column (1 to 7) before the second. Slot 9 holds the
     * hot-potato dvar.
     */
    public void setGTSabotage()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel1.setText("Score Limit:");
        gametypeLabel1.setToolTipText("scr_sab_scorelimit");
        gametypeValue1.setText(myDvars.scr_sab_scorelimit);
        gametypeLabel2.setText("       Time Limit:");
        gametypeLabel2.setToolTipText("scr_sab_timelimit");
        gametypeValue2.setText(myDvars.scr_sab_timelimit);
        gametypeLabel3.setText("# Rounds to Win:");
        gametypeLabel3.setToolTipText("scr_sab_roundlimit");
        gametypeValue3.setText(myDvars.scr_sab_roundlimit);
        gametypeLabel4.setText("# of Lives:");
        gametypeLabel4.setToolTipText("scr_sab_numlives");
        gametypeValue4.setText(myDvars.scr_sab_numlives);
        gametypeLabel5.setText("Round Switch:");
        gametypeLabel5.setToolTipText("scr_sab_roundswitch");
        gametypeValue5.setText(myDvars.scr_sab_roundswitch);
        gametypeLabel6.setText("Bomb Timer:");
        gametypeLabel6.setToolTipText("scr_sab_bombtimer");
        gametypeValue6.setText(myDvars.scr_sab_bombtimer);
        gametypeLabel7.setText("Bomb Plant Time:");
        gametypeLabel7.setToolTipText("scr_sab_planttime");
        gametypeValue7.setText(myDvars.scr_sab_planttime);
        gametypeLabel8.setText("Bomb Defuse Time:");
        gametypeLabel8.setToolTipText("scr_sab_defusetime");
        gametypeValue8.setText(myDvars.scr_sab_defusetime);
        gametypeLabel9.setText("Hot Potato Mode:");
        gametypeLabel9.setToolTipText("scr_sab_hotpotato");
        gametypeValue9.setText(myDvars.scr_sab_hotpotato);
        gametypeLabel10.setText("Player Respawn Time:");
        gametypeLabel10.setToolTipText("scr_sab_playerrespawndelay");
        gametypeValue10.setText(myDvars.scr_sab_playerrespawndelay);
        gametypeLabel11.setText("Wave Respawn Time:");
        gametypeLabel11.setToolTipText("scr_sab_waverespawndelay");
        gametypeValue11.setText(myDvars.scr_sab_waverespawndelay);

            
        setGametypeItemsVisible(1, 11, true);
    }
        
    /**
     * Same slots and captions as Sabotage with the scr_sd_ dvars, except that slot 9 holds the
     * multibomb dvar instead of hot potato.
     */
    public void setGTSearchAndDestroy()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel1.setText("Score Limit:");
        gametypeLabel1.setToolTipText("scr_sd_scorelimit");
        gametypeValue1.setText(myDvars.scr_sd_scorelimit);
        gametypeLabel2.setText("       Time Limit:");
        gametypeLabel2.setToolTipText("scr_sd_timelimit");
        gametypeValue2.setText(myDvars.scr_sd_timelimit);
        gametypeLabel3.setText("# Rounds to Win:");
        gametypeLabel3.setToolTipText("scr_sd_roundlimit");
        gametypeValue3.setText(myDvars.scr_sd_roundlimit);
        gametypeLabel4.setText("# of Lives:");
        gametypeLabel4.setToolTipText("scr_sd_numlives");
        gametypeValue4.setText(myDvars.scr_sd_numlives);
        gametypeLabel5.setText("Round Switch:");
        gametypeLabel5.setToolTipText("scr_sd_roundswitch");
        gametypeValue5.setText(myDvars.scr_sd_roundswitch);
        gametypeLabel6.setText("Bomb Timer:");
        gametypeLabel6.setToolTipText("scr_sd_bombtimer");
        gametypeValue6.setText(myDvars.scr_sd_bombtimer);
        gametypeLabel7.setText("Bomb Plant Time:");
        gametypeLabel7.setToolTipText("scr_sd_planttime");
        gametypeValue7.setText(myDvars.scr_sd_planttime);
        gametypeLabel8.setText("Bomb Defuse Time:");
        gametypeLabel8.setToolTipText("scr_sd_defusetime");
        gametypeValue8.setText(myDvars.scr_sd_defusetime);
        gametypeLabel9.setText("Multiple Bombs:");
        gametypeLabel9.setToolTipText("scr_sd_multibomb");
        gametypeValue9.setText(myDvars.scr_sd_multibomb);
        gametypeLabel10.setText("Player Respawn Time:");
        gametypeLabel10.setToolTipText("scr_sd_playerrespawndelay");
        gametypeValue10.setText(myDvars.scr_sd_playerrespawndelay);
        gametypeLabel11.setText("Wave Respawn Time:");
        gametypeLabel11.setToolTipText("scr_sd_waverespawndelay");
        gametypeValue11.setText(myDvars.scr_sd_waverespawndelay);

            
        setGametypeItemsVisible(1, 11, true);
    }
        
    /**
     * The only gametype that uses all fourteen slots. The seven HQ-specific dvars in slots 6 to 12
     * have no scr_ prefix, and their tooltips reflect that.
     */
    public void setGTHeadquarters()
    {
        setGametypeItemsVisible(1, 14, false);
        gametypeLabel1.setText("Score Limit:");
        gametypeLabel1.setToolTipText("scr_koth_scorelimit");
        gametypeValue1.setText(myDvars.scr_koth_scorelimit);
        gametypeLabel2.setText("       Time Limit:");
        gametypeLabel2.setToolTipText("scr_koth_timelimit");
        gametypeValue2.setText(myDvars.scr_koth_timelimit);
        gametypeLabel3.setText("# Rounds to Win:");
        gametypeLabel3.setToolTipText("scr_koth_roundlimit");
        gametypeValue3.setText(myDvars.scr_koth_roundlimit);
        gametypeLabel4.setText("# of Lives:");
        gametypeLabel4.setToolTipText("scr_koth_numlives");
        gametypeValue4.setText(myDvars.scr_koth_numlives);
        gametypeLabel5.setText("Round Switch:");
        gametypeLabel5.setToolTipText("scr_koth_roundswitch");
        gametypeValue5.setText(myDvars.scr_koth_roundswitch);
        gametypeLabel6.setText("Auto Destroy Time:");
        gametypeLabel6.setToolTipText("koth_autodestroytime");
        gametypeValue6.setText(myDvars.koth_autodestroytime);
        gametypeLabel7.setText("HQ's Spawn Time:");
        gametypeLabel7.setToolTipText("koth_spawntime");
        gametypeValue7.setText(myDvars.koth_spawntime);
        gametypeLabel8.setText("HQ Mode:");
        gametypeLabel8.setToolTipText("koth_kothmode");
        gametypeValue8.setText(myDvars.koth_kothmode);
        gametypeLabel9.setText("HQ Capture Time:");
        gametypeLabel9.setToolTipText("koth_capturetime");
        gametypeValue9.setText(myDvars.koth_capturetime);
        gametypeLabel10.setText("HQ Destroy Time:");
        gametypeLabel10.setToolTipText("koth_destroytime");
        gametypeValue10.setText(myDvars.koth_destroytime);
        gametypeLabel11.setText("Defender Spawn Delay:");
        gametypeLabel11.setToolTipText("koth_delayPlayer");
        gametypeValue11.setText(myDvars.koth_delayPlayer);
        gametypeLabel12.setText("Attacker Spawn Delay:");
        gametypeLabel12.setToolTipText("koth_spawnDelay");
        gametypeValue12.setText(myDvars.koth_spawnDelay);
        gametypeLabel13.setText("Player Respawn Time:");
        gametypeLabel13.setToolTipText("scr_koth_playerrespawndelay");
        gametypeValue13.setText(myDvars.scr_koth_playerrespawndelay);
        gametypeLabel14.setText("Wave Respawn Time:");
        gametypeLabel14.setToolTipText("scr_koth_waverespawndelay");
        gametypeValue14.setText(myDvars.scr_koth_waverespawndelay);

            
            
        setGametypeItemsVisible(1, 14, true);
    }
        
    
    

        
    /**
     * Rebuilds dvars from two sources: the dvarlist text passed in, then a dvardump fetched here.
     * Both parsers skip names already present, so dvarlist values win and the dump only fills
     * gaps. A failed dump returns "ERROR", which contains no ' "' and so adds nothing.
     */
    public void parseDvars(String output)
    {
        dvars.clear();
        parseDvarList(output);
        parseDvarDump(sendCommand(serverIp, serverPort, rconPassword, "dvardump"));
        
        populateMyDvars();
    }
    
    public void parseDvarDump(String dump)
    {
        String[] dvarArray = dump.split("\n");

        for (int x = 0; x < dvarArray.length; x++)
        {
            // skips lines that are not dvar entries
            if (dvarArray[x].indexOf(" \"") >= 0)
            {
                try
                {
                    // Example: the line scr_dm_timelimit "10" splits into "scr_dm_timelimit" and
                    // 10" (with its closing quote). The value is cut at its first quote, and
                    // spaces are removed from the name.
                    String name = dvarArray[x].split(" \"")[0];
                    String value = dvarArray[x].split(" \"")[1];

                    if (value.indexOf("\"") >= 0)
                    {
                        if (!dvars.containsKey(name.replaceAll(" ", "")))
                        {
                            // Blank or all-space values become "0". For example g_password "" is
                            // stored as "0".
                            if (value.substring(0, value.indexOf("\"")).replaceAll(" ", "").equals(""))
                                dvars.put(name.replaceAll(" ", ""), "0");
                            else
                                dvars.put(name.replaceAll(" ", ""), value.substring(0, value.indexOf("\"")));
                        }
                    }
                    
                }
                catch (Exception e)
                {

                }
            }
        }

    }
    
    public void parseDvarList(String list) {
        String[] dvarArray = list.split("\n");
        Matcher matcher;
        // Captures the first name "value" pair on each line, where the value is the shortest run
        // up to the next quote. Example (see testParse): for "      C bullet_penetrationMinFxDist
        // "30"" the lone C fails, because no quote follows it. The name then matches and the value
        // is 30.
        Pattern pattern = Pattern.compile("([a-zA-Z0-9_]+)\\s+\"(.*?)\"");

        for (int x = 0; x < dvarArray.length; x++) {
            if ((matcher = pattern.matcher(dvarArray[x])).find()) {
                if (!dvars.containsKey(matcher.group(1)))
                {
                    // Same convention as parseDvarDump: a blank value is stored as "0".
                    if (matcher.group(2).replaceAll(" ", "").equals(""))
                        dvars.put(matcher.group(1), "0");
                    else
                        dvars.put(matcher.group(1), matcher.group(2));
                }
            }
        }
    }
    
    /**
     * Copies dvars into myDvars. The gametype fields are copied as they are and may stay null. The
     * basic-setting and server fields are checked, and each null name is queued for extraPass,
     * which asks the server for it and then calls this method again. Ends by pushing the values
     * into the Basic Settings tab.
     */
    public void populateMyDvars()
    {
        boolean missing = false;
        ArrayList missingDvars = new ArrayList();
        
        myDvars.scr_dm_scorelimit = ((String)dvars.get("scr_dm_scorelimit"));
        myDvars.scr_dm_timelimit = ((String)dvars.get("scr_dm_timelimit"));
        myDvars.scr_dm_roundlimit = ((String)dvars.get("scr_dm_roundlimit"));
        myDvars.scr_dm_numlives = ((String)dvars.get("scr_dm_numlives"));
        myDvars.scr_dm_playerrespawndelay = ((String)dvars.get("scr_dm_playerrespawndelay"));
        myDvars.scr_dm_waverespawndelay = ((String)dvars.get("scr_dm_waverespawndelay"));
        myDvars.scr_dom_scorelimit = ((String)dvars.get("scr_dom_scorelimit"));
        myDvars.scr_dom_timelimit = ((String)dvars.get("scr_dom_timelimit"));
        myDvars.scr_dom_roundlimit = ((String)dvars.get("scr_dom_roundlimit"));
        myDvars.scr_dom_numlives = ((String)dvars.get("scr_dom_numlives"));
        myDvars.scr_dom_playerrespawndelay = ((String)dvars.get("scr_dom_playerrespawndelay"));
        myDvars.scr_dom_waverespawndelay = ((String)dvars.get("scr_dom_waverespawndelay"));
        myDvars.scr_war_scorelimit = ((String)dvars.get("scr_war_scorelimit"));
        myDvars.scr_war_timelimit = ((String)dvars.get("scr_war_timelimit"));
        myDvars.scr_war_roundlimit = ((String)dvars.get("scr_war_roundlimit"));
        myDvars.scr_war_numlives = ((String)dvars.get("scr_war_numlives"));
        myDvars.scr_war_playerrespawndelay = ((String)dvars.get("scr_war_playerrespawndelay"));
        myDvars.scr_war_waverespawndelay = ((String)dvars.get("scr_war_waverespawndelay"));
        myDvars.scr_sab_scorelimit = ((String)dvars.get("scr_sab_scorelimit"));
        myDvars.scr_sab_timelimit = ((String)dvars.get("scr_sab_timelimit"));
        myDvars.scr_sab_roundlimit = ((String)dvars.get("scr_sab_roundlimit"));
        myDvars.scr_sab_roundswitch = ((String)dvars.get("scr_sab_roundswitch"));
        myDvars.scr_sab_numlives = ((String)dvars.get("scr_sab_numlives"));
        myDvars.scr_sab_bombtimer = ((String)dvars.get("scr_sab_bombtimer"));
        myDvars.scr_sab_planttime = ((String)dvars.get("scr_sab_planttime"));
        myDvars.scr_sab_defusetime = ((String)dvars.get("scr_sab_defusetime"));
        myDvars.scr_sab_hotpotato = ((String)dvars.get("scr_sab_hotpotato"));
        myDvars.scr_sab_playerrespawndelay = ((String)dvars.get("scr_sab_playerrespawndelay"));
        myDvars.scr_sab_waverespawndelay = ((String)dvars.get("scr_sab_waverespawndelay"));
        myDvars.scr_sd_scorelimit = ((String)dvars.get("scr_sd_scorelimit"));
        myDvars.scr_sd_timelimit = ((String)dvars.get("scr_sd_timelimit"));
        myDvars.scr_sd_roundlimit = ((String)dvars.get("scr_sd_roundlimit"));
        myDvars.scr_sd_roundswitch = ((String)dvars.get("scr_sd_roundswitch"));
        myDvars.scr_sd_numlives = ((String)dvars.get("scr_sd_numlives"));
        myDvars.scr_sd_bombtimer = ((String)dvars.get("scr_sd_bombtimer"));
        myDvars.scr_sd_planttime = ((String)dvars.get("scr_sd_planttime"));
        myDvars.scr_sd_defusetime = ((String)dvars.get("scr_sd_defusetime"));
        myDvars.scr_sd_multibomb = ((String)dvars.get("scr_sd_multibomb"));
        myDvars.scr_sd_playerrespawndelay = ((String)dvars.get("scr_sd_playerrespawndelay"));
        myDvars.scr_sd_waverespawndelay = ((String)dvars.get("scr_sd_waverespawndelay"));
        myDvars.scr_koth_scorelimit = ((String)dvars.get("scr_koth_scorelimit"));
        myDvars.scr_koth_timelimit = ((String)dvars.get("scr_koth_timelimit"));
        myDvars.scr_koth_roundlimit = ((String)dvars.get("scr_koth_roundlimit"));
        myDvars.scr_koth_roundswitch = ((String)dvars.get("scr_koth_roundswitch"));
        myDvars.scr_koth_numlives = ((String)dvars.get("scr_koth_numlives"));
        myDvars.scr_koth_playerrespawndelay = ((String)dvars.get("scr_koth_playerrespawndelay"));
        myDvars.scr_koth_waverespawndelay = ((String)dvars.get("scr_koth_waverespawndelay"));
        myDvars.koth_autodestroytime = ((String)dvars.get("koth_autodestroytime"));
        myDvars.koth_spawntime = ((String)dvars.get("koth_spawntime"));
        myDvars.koth_kothmode = ((String)dvars.get("koth_kothmode"));
        myDvars.koth_capturetime = ((String)dvars.get("koth_capturetime"));
        myDvars.koth_destroytime = ((String)dvars.get("koth_destroytime"));
        myDvars.koth_delayPlayer = ((String)dvars.get("koth_delayPlayer"));
        myDvars.koth_spawnDelay = ((String)dvars.get("koth_spawnDelay"));
        // The assignment happens inside the test, so the field is set even when the value is null.
        // A null marks the name as missing.
        if ((myDvars.scr_game_allowkillcam = ((String)dvars.get("scr_game_allowkillcam"))) == null)
        {
            missingDvars.add("scr_game_allowkillcam");
            missing = true;
        }
        if ((myDvars.scr_game_onlyheadshots = ((String)dvars.get("scr_game_onlyheadshots"))) == null)
        {
            missingDvars.add("scr_game_onlyheadshots");
            missing = true;
        }
        if ((myDvars.scr_game_deathpointloss = ((String)dvars.get("scr_game_deathpointloss"))) == null)
        {
            missingDvars.add("scr_game_deathpointloss");
            missing = true;
        }
        if ((myDvars.scr_game_suicidepointloss = ((String)dvars.get("scr_game_suicidepointloss"))) == null)
        {
            missingDvars.add("scr_game_suicidepointloss");
            missing = true;
        }
        if ((myDvars.scr_team_teamkillpointloss = ((String)dvars.get("scr_team_teamkillpointloss"))) == null)
        {
            missingDvars.add("scr_team_teamkillpointloss");
            missing = true;
        }
        if ((myDvars.scr_game_spectatetype = ((String)dvars.get("scr_game_spectatetype"))) == null)
        {
            missingDvars.add("scr_game_spectatetype");
            missing = true;
        }
        if ((myDvars.scr_game_forceuav = ((String)dvars.get("scr_game_forceuav"))) == null)
        {
            missingDvars.add("scr_game_forceuav");
            missing = true;
        }
        if ((myDvars.scr_game_hardpoints = ((String)dvars.get("scr_game_hardpoints"))) == null)
        {
            missingDvars.add("scr_game_hardpoints");
            missing = true;
        }
        if ((myDvars.scr_hardpoint_allowartillery = ((String)dvars.get("scr_hardpoint_allowartillery"))) == null)
        {
            missingDvars.add("scr_hardpoint_allowartillery");
            missing = true;
        }
        if ((myDvars.scr_hardpoint_allowuav = ((String)dvars.get("scr_hardpoint_allowuav"))) == null)
        {
            missingDvars.add("scr_hardpoint_allowuav");
            missing = true;
        }
        if ((myDvars.scr_hardpoint_allowhelicopter = ((String)dvars.get("scr_hardpoint_allowhelicopter"))) == null)
        {
            missingDvars.add("scr_hardpoint_allowhelicopter");
            missing = true;
        }
        if ((myDvars.scr_team_fftype = ((String)dvars.get("scr_team_fftype"))) == null)
        {
            missingDvars.add("scr_team_fftype");
            missing = true;
        }
        if ((myDvars.scr_team_teamkillspawndelay = ((String)dvars.get("scr_team_teamkillspawndelay"))) == null)
        {
            missingDvars.add("scr_team_teamkillspawndelay");
            missing = true;
        }
        if ((myDvars.scr_team_kickteamkillers = ((String)dvars.get("scr_team_kickteamkillers"))) == null)
        {
            missingDvars.add("scr_team_kickteamkillers");
            missing = true;
        }
        if ((myDvars.scr_player_maxhealth = ((String)dvars.get("scr_player_maxhealth"))) == null)
        {
            missingDvars.add("scr_player_maxhealth");
            missing = true;
        }
        if ((myDvars.scr_player_suicidespawndelay = ((String)dvars.get("scr_player_suicidespawndelay"))) == null)
        {
            missingDvars.add("scr_player_suicidespawndelay");
            missing = true;
        }
        if ((myDvars.scr_player_healthregentime = ((String)dvars.get("scr_player_healthregentime"))) == null)
        {
            missingDvars.add("scr_player_healthregentime");
            missing = true;
        }
        if ((myDvars.scr_player_forcerespawn = ((String)dvars.get("scr_player_forcerespawn"))) == null)
        {
            missingDvars.add("scr_player_forcerespawn");
            missing = true;
        }
        if ((myDvars.scr_player_sprinttime = ((String)dvars.get("scr_player_sprinttime"))) == null)
        {
            missingDvars.add("scr_player_sprinttime");
            missing = true;
        }
        if ((myDvars.scr_hardcore = ((String)dvars.get("scr_hardcore"))) == null)
        {
            missingDvars.add("scr_hardcore");
            missing = true;
        }
        if ((myDvars.scr_oldschool = ((String)dvars.get("scr_oldschool"))) == null)
        {
            missingDvars.add("scr_oldschool");
            missing = true;
        }
        if ((myDvars.ui_hud_obituaries = ((String)dvars.get("ui_hud_obituaries"))) == null)
        {
            missingDvars.add("ui_hud_obituaries");
            missing = true;
        }
        if ((myDvars.ui_hud_showobjicons = ((String)dvars.get("ui_hud_showobjicons"))) == null)
        {
            missingDvars.add("ui_hud_showobjicons");
            missing = true;
        }
        if ((myDvars.scr_teambalance = ((String)dvars.get("scr_teambalance"))) == null)
        {
            missingDvars.add("scr_teambalance");
            missing = true;
        }
        if ((myDvars.sv_hostname = ((String)dvars.get("sv_hostname"))) == null)
        {
            missingDvars.add("sv_hostname");
            missing = true;
        }
        if ((myDvars.sv_punkbuster = ((String)dvars.get("sv_punkbuster"))) == null)
        {
            missingDvars.add("sv_punkbuster");
            missing = true;
        }
        if ((myDvars.g_gametype = ((String)dvars.get("g_gametype"))) == null)
        {
            missingDvars.add("g_gametype");
            missing = true;
        }
        if ((myDvars.g_password = ((String)dvars.get("g_password"))) == null)
        {
            missingDvars.add("g_password");
            missing = true;
        }
        if ((myDvars.sv_maxclients = ((String)dvars.get("sv_maxclients"))) == null)
        {
            missingDvars.add("sv_maxclients");
            missing = true;
        }
        if ((myDvars.sv_mapRotation = ((String)dvars.get("sv_mapRotation"))) == null)
        {
            missingDvars.add("sv_mapRotation");
            missing = true;
        }
        if ((myDvars.sv_mapRotationCurrent = ((String)dvars.get("sv_mapRotationCurrent"))) == null)
        {
            missingDvars.add("sv_mapRotationCurrent");
            missing = true;
        }
 
        // an extra pass is only needed if there's missing dvars
        if (missing)
        {
            // After extraPass every queued name has a value unless the server returned ERROR. So
            // the re-entry from extraPass finds nothing missing and stops, and on ERROR extraPass
            // skips the re-entry altogether.
            extraPass(missingDvars);
        }
        // Runs after the extra pass so the tab sees the filled values. When extraPass re-enters
        // this method, it runs twice.
        populateBasicSettings();
    }

    /**
     * Queries each missing dvar by sending its bare name and parsing the reply. Example (see
     * testParse2): the reply "sv_mapRotation" is: "gametype war map mp_backlot ...^7" default:
     * "^7" yields the text between is: " and the first ^7. A blank reply stores "0". An
     * unknown-command reply stores "0" and warns. ERROR stops the loop.
     */
    public void extraPass(ArrayList names)
    {

            String response;
            String value;
            boolean error = false;
            

            for (int r = 0; r < names.size(); r++)
            {

                if (!(response = sendCommand(serverIp, serverPort, rconPassword, (String)names.get(r))).equals("ERROR"))
                {
                    if (response.indexOf("Unknown command") == -1)
                    {
                        if (response.replaceAll(" ", "").equals(""))
                            dvars.put(names.get(r), "0");
                        else
                        {
                            // Takes what follows the first is: " and cuts it at the first ^7, so a
                            // value that contains ^7 itself is shortened there.
                            value = response.split("is: \"")[1].split("\\^7")[0];
                            dvars.put(names.get(r), value);
                        }
                    }
                    else
                    {
                        
                        // Stored as "0" so that populateMyDvars no longer treats the name as
                        // missing.
                        dvars.put(names.get(r), "0");
                        
                        JOptionPane.showMessageDialog(mainFrame, "Your server didn't recognize a CoD4 DVAR... This is bad. The response was:\n\n" + response + "\nThe program will continue to work, but you may run into problems down the road since\nthe tool assumes you have all stock CoD4 DVAR's supported..." +
                                "\n\nTo fix this error, just add the following line of code to your server's config, or type it into\nthe Console tab in ModernRcon for temporary relief:\n\n" +
                                "set " + names.get(r) + " [value]");
                    }
                }
                else
                {
                    error = true;
                    // Stops at the first failed request. Names not yet queried stay missing until
                    // the next dvar load.
                    break;
                }
            }
            if (!error) // only if response != error
                populateMyDvars();


        
    }



    
    /**
     * Pushes each server value into the tab through its setter. This runs at the end of every
     * populateMyDvars, including the calls from updateRotation and sendRotation.
     */
    public void populateBasicSettings()
    {
        basicSettingsPanel.set_scr_game_allowkillcam(myDvars.scr_game_allowkillcam);
        basicSettingsPanel.set_scr_game_spectatetype(myDvars.scr_game_spectatetype);
        basicSettingsPanel.set_scr_hardcore(myDvars.scr_hardcore);
        basicSettingsPanel.set_scr_oldschool(myDvars.scr_oldschool);
        basicSettingsPanel.set_scr_player_forcerespawn(myDvars.scr_player_forcerespawn);
        basicSettingsPanel.set_scr_player_healthregentime(myDvars.scr_player_healthregentime);
        basicSettingsPanel.set_scr_player_maxhealth(myDvars.scr_player_maxhealth);
        basicSettingsPanel.set_scr_player_sprinttime(myDvars.scr_player_sprinttime);
        basicSettingsPanel.set_scr_player_suicidespawndelay(myDvars.scr_player_suicidespawndelay);
        basicSettingsPanel.set_scr_team_fftype(myDvars.scr_team_fftype);
        basicSettingsPanel.set_scr_team_kickteamkillers(myDvars.scr_team_kickteamkillers);
        basicSettingsPanel.set_scr_team_teamkillspawndelay(myDvars.scr_team_teamkillspawndelay);
        basicSettingsPanel.set_scr_teambalance(myDvars.scr_teambalance);
        basicSettingsPanel.set_ui_hud_obituaries(myDvars.ui_hud_obituaries);
        basicSettingsPanel.set_ui_hud_showobjicons(myDvars.ui_hud_showobjicons);
        basicSettingsPanel.set_g_password(myDvars.g_password);
        
    }
    
    /**
     * Prints whether the dvarlist pattern matches a sample line, and the pair it captures. Nothing
     * in this class calls it.
     */
    public void testParse()
    {
        Matcher matcher;
        Pattern pattern = Pattern.compile("([a-zA-Z0-9_]+)\\s+\"(.*?)\"");
        String sample = "      C bullet_penetrationMinFxDist \"30\"";
        
        if ((matcher = pattern.matcher(sample)).find())
        {
            System.out.println(true);
            System.out.println(matcher.group(1) + " = " + matcher.group(2));
        }
        
    }
    
    /**
     * Prints the text between is: " and ^7" of a sample single-dvar reply, which is the same cut
     * that extraPass makes.
     */
    public void testParse2()
    {
        String sample = "\"sv_mapRotation\" is: \"gametype war map mp_backlot gametype war map mp_bloc gametype war map mp_bog gametype war map mp_cargoship gametype war map mp_citystreets gametype war map mp_convoy gametype war map mp_countdown gametype war map mp_crash gametype war map mp_crossfire gametype war map mp_farm gametype war map mp_overgrown gametype war map mp_pipeline gametype war map mp_shipment gametype war map mp_showdown gametype war map mp_strike gametype war map mp_vacant^7\" default: \"^7\"";
        sample = sample.split("is: \"")[1];
        System.out.println(sample.substring(0, sample.indexOf("^7\"")));
    }
    
    /**
     * Uses the table's row count, which updateList keeps at one row per distinct player name.
     */
    public void setCurrentClients()
    {
        clientCount = playersTable.getRowCount();
        clientsLabel.setText(clientCount + " / " + myDvars.sv_maxclients);
    }
    
    public void clearPlayers()
    {
        players.clear();
    }
    
    public void addPlayer(Player p)
    {
        players.add(p);
    }
    
    /**
     * Returns false when the reply is not a status dump, that is, when the first line lacks "map"
     * or has no second word. Callers treat false as a bad packet and retry up to five times.
     * Player rows start on the fourth line. A reply of three lines or fewer empties both tables.
     */
    public boolean parseStatus(String status)
    {
        String[] response = status.split("\n");
        if (response[0].indexOf("map") == -1)
            return false;
        
        try
        {
            // The map is the second space-separated word. Example: "map: mp_bog" splits into
            // "map:" and "mp_bog".
            currentMapLabel.setText(response[0].split(" ")[1]);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return false;
        }
        if (response.length > 3)
        {
            Matcher matcher;
            // Groups: 1 is the slot, 2 a signed integer, 3 an unsigned integer, 4 a 32-digit hex
            // GUID, 5 the name (the shortest run before a number and a space), and 6 the address.
            // The last two numeric columns are matched but not kept. Lines that do not match are
            // skipped.
            Pattern pattern = Pattern.compile("^\\s*(\\d+)\\s+(-?\\d+)\\s+(\\d+)\\s+([a-fA-F0-9]{32})\\s+(.*?)\\s+\\d* (.+?)\\s+[0-9-]+\\s+\\d+\\s*$");
                 
            players.clear();
            for (int x = 0; x < response.length - 3; x++)
            {
                if ((matcher = pattern.matcher(response[x+3])).find())
                {
                    try
                    {
                        // The name loses its ^0 to ^7 codes through parseNames. Any parse failure
                        // in this call falls into the catch below.
                        players.add(new Player(Integer.parseInt(matcher.group(1)),
                                parseNames(matcher.group(5)),
                                matcher.group(6).split(":")[0], //removes port from string
                                matcher.group(4),
                                Integer.parseInt(matcher.group(3)),
                                Integer.parseInt(matcher.group(2))));
                    }
                    catch (Exception ex)
                    {

                        // When a number fails to parse, the player still appears, with -1 in the
                        // numeric fields and the address left unsplit.
                        players.add(new Player(-1,
                                parseNames(matcher.group(5)),
                                matcher.group(6),
                                matcher.group(4),
                                -1,
                                -1));
                    }
                    
                }
            }
            
            updateList();
        }
        else
        {
            // No rows beyond the headers, so updateList runs with an empty set and removes every
            // row.
            players.clear();
            clientCount = 0;
            updateList();
        }
        return true;
    }
    
    /**
     * Brings both tables in line with players without clearing them, in three passes. First it
     * rewrites rows whose name is still present, then it deletes rows whose name is gone, then it
     * appends players that have no row. The PB row uses slot plus one as its ID.
     */
    public void updateList()
    {
        boolean same = false;
        ArrayList removeQueue = new ArrayList();
        ArrayList playersArray = new ArrayList(players); // converts to array list
        String[] row;
        String[] pbRow;
        
        // removes old rows and updates 
        // rows are matched by player name only
        for (int x = 0; x < playersTable.getRowCount(); x++)
        {
            same = false;
            String value = playersTable.getValueAt(x, 1).toString();

            for (int y = 0; y < playersArray.size(); y++)
            {
                if (((Player)playersArray.get(y)).getName().equals(value))
                {
                    row = new String[] {((Player)playersArray.get(y)).getSlot() +"",
                                        ((Player)playersArray.get(y)).getName(),
                                        ((Player)playersArray.get(y)).getIP(),
                                        ((Player)playersArray.get(y)).getScore() +"",
                                        ((Player)playersArray.get(y)).getPing() +""};
                    // PB commands number players from 1. For example slot 0 shows as 1 in the PB
                    // table.
                    pbRow = new String[] {((Player)playersArray.get(y)).getSlot()+1 +"",
                                        ((Player)playersArray.get(y)).getName(),
                                        ((Player)playersArray.get(y)).getGUID()};

                    // Removing and then inserting at x keeps row positions stable. Both tables
                    // change together, so row x stays the same player in each table.
                    playersTableModel.removeRow(x);
                    pbTableModel.removeRow(x);
                    playersTableModel.insertRow(x, row);
                    pbTableModel.insertRow(x,pbRow);

                    same = true;
                    break;
                }
            }
            if (!same)
            {
                // queue the row for removal
                removeQueue.add(x);
            }
        }
        
        int removals = 0;
        // removes uneeded rows;
 
        for (int y = 0; y < removeQueue.size(); y++)
        {
            // removeQueue is in ascending order, and each deletion shifts later rows up by one;
            // removals counts down to make up for that. Example: queue [1, 3] removes row 1, then
            // row 3 - 1 = 2.
            playersTableModel.removeRow(((Integer)removeQueue.get(y)) + removals);
            pbTableModel.removeRow(((Integer)removeQueue.get(y)) + removals);
            removals--;
        }
        
        // adds new rows if needed
        for (int x = 0; x < players.size(); x++)
        {
            boolean exists = false;
            for (int y = 0; y < playersTable.getRowCount(); y++)
            {

                if (((Player)playersArray.get(x)).getName().equals(playersTable.getValueAt(y, 1).toString()))
                {
                    exists = true;
                    break;
                }
            }
            
            if (!exists) // ...then we didn't find it, so add it!
            {
                row = new String[] {((Player)playersArray.get(x)).getSlot() +"",
                        ((Player)playersArray.get(x)).getName(),
                        ((Player)playersArray.get(x)).getIP(),
                        ((Player)playersArray.get(x)).getScore() +"",
                        ((Player)playersArray.get(x)).getPing() +""};
                pbRow = new String[] {((Player)playersArray.get(x)).getSlot() + 1 +"",
                        ((Player)playersArray.get(x)).getName(),
                        ((Player)playersArray.get(x)).getGUID()};
                playersTableModel.addRow(row);
                pbTableModel.addRow(pbRow);
            }
        }
 
 
        // The label is not updated here; quickRefresh, refresh and changeTop read this count
        // afterwards.
        clientCount = playersTable.getRowCount();
    }
    /**
     * Strips the color codes ^0 to ^7. For example "^1Ace^7" becomes "Ace". ^8 and ^9 are left in
     * the name.
     */
    public String parseNames(String name)
    {
        String newName = name;
        for (int x = 0; x < 8; x++)
        {
            newName = newName.replaceAll("\\^" + x, "");
        }
        return newName;
    }
    /**
     * Raw, unchecked text of the quick-connect fields.
     */
    public String getIPField()
    {
        return hostField.getText();
    }
    public String getPassField()
    {
        return passwordField.getText();
    }
    public String getPortField()
    {
        return portField.getText();
    }
    
    public String getSavedIPField()
    {
        return savedHostField.getText();
    }
    /**
     * Returns the decoded password that changeSavedServerSelection put into the field.
     */
    public String getSavedPassField()
    {
        return savedPasswordField.getText();
    }
    public String getSavedPortField()
    {
        return savedPortField.getText();
    }
    
        /**
         * Credentials of the connected server. These stay null until connect sets them.
         */
        public String getIP()
    {
        return serverIp;
    }
    public int getPort()
    {
        return serverPort;
    }
    public String getPass()
    {
        return rconPassword;
    }
    
    /**
     * Sends dvarlist as the connection test, and any reply other than ERROR counts as success. It
     * then optionally saves the server and builds the tabs in an order the methods depend on. The
     * settings panel comes before parseDvars, the tables before the status parse, the maps pane
     * after it, and all panes before createTabbedBottom and changeTop. source 0 means the
     * quick-connect form.
     */
    public void connect(String ip, String port, String pass, int source)
    {
        
        
        // Disabled for the whole connect, and re-enabled at the end whether or not the server
        // answered.
        mainFrame.setEnabled(false);
        int loop = 0;
        PrintWriter pw;
        String response;
        
        serverIp = ip;
        serverPort = Integer.parseInt(port);
        rconPassword = pass;
        
        if (!(response = sendCommand(serverIp, serverPort, rconPassword, "dvarlist")).equals("ERROR"))
        {
            if (savedServersPanel != null)
            {
                // The saved-server panel is removed so that the tabs take its place below the top
                // panel.
                mainFrame.remove(savedServersPanel);
            }
            
            if (source == 0)
            {
                if (saveServerCheckBox.isSelected())
                {
                    try
                    {
                        // The file name is host.port.svr, the same name deleteSelectedServer
                        // rebuilds from list items 1 and 2. Example: host "game.host", port 28960
                        // gives game.host.28960.svr. PrintWriter truncates any existing file with
                        // that name.
                        pw = new PrintWriter("Servers/" + serverIp + "." + serverPort + ".svr");
                        // Quick connects are labelled host:port.
                        pw.println("Label: " + serverIp + ":" + serverPort);
                        pw.println("IP: " + serverIp);
                        pw.println("Port: " + serverPort);
                        // Written in the encoded form that decryptPass reverses when the entry is
                        // selected.
                        pw.println("Rcon Password: " + encryptPass(rconPassword));
                        pw.flush();
                        pw.close();
                    }
                    catch (FileNotFoundException ex)
                    {

                            JOptionPane.showMessageDialog(mainFrame, "Coult not save server...\nIf you are running vista, run ModernRcon as\nadministrator.");
                        
                        
                    }
                }
            }
            else
            {
                // A saved-server connect always rewrites its file, using whatever is currently in
                // the label field.
                try
                {
                    pw = new PrintWriter("Servers/" + serverIp + "." + serverPort + ".svr");
                    pw.println("Label: " + savedLabelField.getText());
                    pw.println("IP: " + serverIp);
                    pw.println("Port: " + serverPort);
                    pw.println("Rcon Password: " + encryptPass(rconPassword));
                    pw.flush();
                    pw.close();
                }
                catch (FileNotFoundException ex)
                {

                    JOptionPane.showMessageDialog(mainFrame, "Coult not save server...\nIf you are running vista, run ModernRcon as\nadministrator.");


                }
            }
            
            // Created before the tabs whose buttons start and stop them.
            messageCenter = new MessageCenter(serverIp, serverPort, rconPassword, this);
            playerListUpdater = new PlayerListUpdater(serverIp, serverPort, rconPassword, this);
            // Must come before parseDvars, because populateMyDvars ends by writing into this
            // panel.
            createBasicSettingsPane();
            // parse the dvarlist to fill 'dvars' list
            parseDvars(response);
            createConsolePane();
            // The tables must exist before the first parseStatus calls updateList.
            createPlayerPane();
            createPBPane();
            
            
            // Makes at most five status requests. loop reaches 5 only when all five replies failed
            // to parse.
            while (loop != 5 && !parseStatus(sendCommand(serverIp, serverPort, rconPassword, "status")))
            {
                loop++;
            }
            if (loop == 5)
                JOptionPane.showMessageDialog(mainFrame, "Your server is returning really bad UDP packets...\nModernRcon may behave weird as a result.");
            // Placed after the status parse so that currentMapLabel already names the map.
            createMapsPane();
            createMapRotationPane();
            // Placed after parseDvars so that setGTDeathmatch can read myDvars.
            createGametypesPane();
            createMessagePane();
            

            createChatPaneLogin();


            createTabbedBottom();
            changeTop();
            
            // The hostname and host:port are passed to MasterDaemon together with the version
            // string.
            String[] content = new String[2];
            content[0] = ((String)dvars.get("sv_hostname"));
            content[1] = serverIp + ":" + serverPort;
            masterDaemon = new MasterDaemon(content, version, this);
            masterDaemon.start();
            
            
            mainFrame.setVisible(false);
            mainFrame.setVisible(true);
        }
        mainFrame.setEnabled(true);
    }
    
    /**
     * Learns this machine's public address from an IP-echo web page and registers it on the server
     * as a PB remote-console client. The client's name and password are both
     * "modernrcon-<address>". It then starts ChatMonitor on the local port from the form. If the
     * client list reads "0 Entries", it first writes and restarts the PB config.
     */
    public void connectPBUCON()
    {
        try
        {
            // first find out our public IP
            URL url = new URL("http://www.whatismyip.org");
            URLConnection con = url.openConnection();
            con.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only the first line of the page is used as the address.
            String ip = in.readLine();
            in.close();
            // An "Error:" reply from the page stops here and clears showProgressBar; nothing is
            // sent to the server.
            if (ip.indexOf("Error:") != -1)
            {
                showProgressBar = false;
                JOptionPane.showMessageDialog(mainFrame, "You have made too many connection attempts in the last " +
                    "60 seconds.\nPlease wait a couple minutes and try again.");

            }
            else
            {

                if(sendCommand(serverIp, serverPort, rconPassword, "pb_sv_uconlist").indexOf("0 Entries") > 0)
                {
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_writecfg pbucon.use");
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_restart");
                    // tries counts the re-queries made by the empty-bodied loop below. The loop
                    // sends pb_sv_uconlist until the reply contains "[Slot]" or five queries have
                    // gone out, and tries rises only after a failed check.
                    int tries = 0;
                    while (sendCommand(serverIp, serverPort, rconPassword, "pb_sv_uconlist").indexOf("[Slot]") == -1 && ++tries != 5);
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_USessionLimit 16");
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_UconAdd 3 " + ip + " modernrcon-" + ip + " modernrcon-" + ip);
                    
                }
                else
                {
                    // The same two commands as the other branch, sent without the config rewrite
                    // and restart.
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_USessionLimit 16");
                    sendCommand(serverIp, serverPort, rconPassword, "pb_sv_UconAdd 3 " + ip + " modernrcon-" + ip + " modernrcon-" + ip);
                }
                // The port text is parsed again here. The Connect handler accepted it only if it
                // parsed as a positive integer.
                chatMonitor = new ChatMonitor(serverIp, serverPort, ip, Integer.parseInt(pbucPortField.getText()), "modernrcon-" + ip, "modernrcon-" + ip, this);
                chatMonitor.start();
                
            }
            
        }
        catch (MalformedURLException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error code 299: please report this to gamehub.example");
        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(mainFrame,"Could not detect your IP... Can you get to www.whatismyip.org?\nIf you can't go to that webpage, you have a network connectivity\nproblem and we can't help you. But if you can get there via a web browser\nthen please just restart ModernRcon and try again. If the problem persists,\nreport this error at gamehub.example.");
        }
    }

    public void setStatus(String status)
    {
        statusLabel.setText(status);
    }
    
    /**
     * Turns the quick-connect panel into a server summary. It needs myDvars and clientCount, which
     * is why connect calls it last. One FlowLayout with zero vertical gap is shared by all five
     * sub-panels.
     */
    public void changeTop()
    {
        quickConnectPanel.removeAll();

        
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setVgap(0);
        quickConnectPanel.setLayout(layout);
        quickConnectPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Server Info"));
        

        hostnameLabel = new JLabel(parseNames(myDvars.sv_hostname));
        clientsLabel = new JLabel(clientCount + " / " + myDvars.sv_maxclients);
        punkbusterLabel = new JLabel("Yes");
        // Any value other than "0" shows "Yes".
        if (myDvars.sv_punkbuster.equals("0"))
            punkbusterLabel.setText("No");
       

        JPanel hostnamePanel = new JPanel(layout);
        hostnamePanel.setPreferredSize(new Dimension(520, 22));
        hostnamePanel.add(new JLabel("Hostname: "));
        hostnamePanel.add(hostnameLabel);
        
        JPanel clientsPanel = new JPanel(layout);
        clientsPanel.setPreferredSize(new Dimension(300, 22));
        clientsPanel.add(new JLabel("Clients: "));
        clientsPanel.add(clientsLabel);
        
        
        JPanel punkbusterPanel = new JPanel(layout);
        punkbusterPanel.setPreferredSize(new Dimension(200, 22));
        punkbusterPanel.add(new JLabel("PunkBuster: "));
        punkbusterPanel.add(punkbusterLabel);
        

        JPanel gametypeInfoPanel = new JPanel(layout);
        gametypeInfoPanel.setPreferredSize(new Dimension(300, 22));
        gametypeInfoPanel.add(new JLabel("Gametype: "));
        
        // Starts with the raw code, for example "war". configureGametypeLabel swaps in the display
        // name when it knows the code.
        serverGametypeLabel = new JLabel(myDvars.g_gametype);
        configureGametypeLabel();
        gametypeInfoPanel.add(serverGametypeLabel);
        
        JPanel globalRefreshPanel = new JPanel(layout);
        globalRefreshPanel.setPreferredSize(new Dimension(200, 22));
        globalRefreshButton = new JButton("Global Refresh");
        globalRefreshButton.setPreferredSize(new Dimension(100, 20));
        globalRefreshButton.setMargin(new Insets(2, 2, 2, 2));
        globalRefreshButton.addActionListener(this);
        globalRefreshPanel.add(globalRefreshButton);
        
        
        
        // build it all!
        quickConnectPanel.add(hostnamePanel);
        quickConnectPanel.add(clientsPanel);
        quickConnectPanel.add(punkbusterPanel);
        quickConnectPanel.add(gametypeInfoPanel);
        quickConnectPanel.add(globalRefreshPanel);

        
    }
    
    /**
     * Status-only refresh for the two tables and the client count. Dvars and the summary labels
     * other than the client count are not re-read.
     */
    public void quickRefresh()
    {
        int loop = 0;
        while (loop != 5 && !parseStatus(sendCommand(serverIp, serverPort, rconPassword, "status")))
        {
            loop++;
            System.out.println("I had to loop..." + loop);
        }
        if (loop == 5)
                JOptionPane.showMessageDialog(mainFrame, "Your server is returning really bad UDP packets...\nModernRcon may behave weird as a result.");
        clientsLabel.setText(clientCount + " / " + myDvars.sv_maxclients);
    }


    /**
     * Full reload: dvarlist and dvardump, status, the summary labels, the map image and, unless
     * manual editing is on, the rotation box. If dvarlist fails, nothing changes except the status
     * line.
     */
    public void refresh()
    {
        int loop = 0;
        String response;
        if (!(response = sendCommand(serverIp, serverPort, rconPassword, "dvarlist")).equals("ERROR"))
        {
            parseDvars(response);
            while (loop != 5 && !parseStatus(sendCommand(serverIp, serverPort, rconPassword, "status")))
            {
                loop++;
                System.out.println("I had to loop..." + loop);
            }
            if (loop == 5)
                JOptionPane.showMessageDialog(mainFrame, "Your server is returning really bad UDP packets...\nModernRcon may behave weird as a result.");
            configureGametypeLabel();
            hostnameLabel.setText(parseNames(myDvars.sv_hostname));
            clientsLabel.setText(clientCount + " / " + myDvars.sv_maxclients);
            if (myDvars.sv_punkbuster.equals("0"))
                punkbusterLabel.setText("No");
            else
                punkbusterLabel.setText("Yes");

            changeMapImage("images/" + currentMapLabel.getText() + ".jpg");
            // Leaves a manual edit in progress untouched; that text is sent only by Update
            // Rotation.
            if (!manualEditCheckBox.isSelected())
                mapRotationArea.setText(myDvars.sv_mapRotation);
            statusLabel.setText("Everything was Refreshed!");
        }
        else
        {
            statusLabel.setText("Server did not respond to the last request sent...");
        }
        
    }
    
    /**
     * The panel is hidden while its image changes and shown again even if loading failed, in which
     * case the error is only printed.
     */
    public void changeMapImage(String path) 
    {
        
        mapImagePanel.setVisible(false);
        try
        {
            mapImagePanel.setImage(path);
        }
        catch (IOException ex)
        {
            System.err.println(ex.getMessage());
        }
        mapImagePanel.setVisible(true);
        
    }
    
    /**
     * Builds images/<map>.jpg from the bare name. "none" gives the placeholder.
     */
    public void changeLoadMapImage(String map)
    {
        loadMapImagePanel.setVisible(false);
        try
        {
            loadMapImagePanel.setImage("images/" + map +".jpg");
        }
        catch (IOException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        loadMapImagePanel.setVisible(true);

    }
    
    /**
     * Maps the six gametype codes to display names. An unknown code leaves the label's previous
     * text.
     */
    public void configureGametypeLabel()
    {
        if (myDvars.g_gametype.equals("dom"))
        {
            serverGametypeLabel.setText("Domination");
            return;
        }
        if (myDvars.g_gametype.equals("dm"))
        {
            serverGametypeLabel.setText("Deathmatch");
            return;
        }
        if (myDvars.g_gametype.equals("war"))
        {
            serverGametypeLabel.setText("Team Deathmatch");
            return;
        }
        if (myDvars.g_gametype.equals("sd"))
        {
            serverGametypeLabel.setText("Search & Destroy");
            return;
        }
        if (myDvars.g_gametype.equals("koth"))
        {
            serverGametypeLabel.setText("Headquarters");
            return;
        }
        if (myDvars.g_gametype.equals("sab"))
        {
            serverGametypeLabel.setText("Sabotage");
            return;
        }
    }
    
    /**
     * Inverse of configureGametypeLabel's mapping. Any unrecognised name yields "sd", so a new
     * gametype needs its own branch here.
     */
    public String gametypeReverse(String gametype)
    {
        if (gametype.equals("Deathmatch"))
            return "dm";
        if (gametype.equals("Team Deathmatch"))
            return "war";
        if (gametype.equals("Sabotage"))
            return "sab";
        if (gametype.equals("Domination"))
            return "dom";
        if (gametype.equals("Headquarters"))
            return "koth";
        else //its sd
            return "sd";
            
    }
    
    /**
     * Sends g_gametype for the Load Map combo. "Default" matches no branch, so nothing is sent for
     * it. The mix of if and else-if behaves as one chain, because each branch that matches
     * returns.
     */
    public void changeGametype()
    {
        if (gametypeCombo.getSelectedItem().equals("Deathmatch"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype dm");
            return;
        }
        else if(gametypeCombo.getSelectedItem().equals("Team Deathmatch"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype war");
            return;
        }
        if (gametypeCombo.getSelectedItem().equals("Sabotage"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype sab");
            return;
        }
        else if(gametypeCombo.getSelectedItem().equals("Domination"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype dom");
            return;
        }
        else if(gametypeCombo.getSelectedItem().equals("Headquarters"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype koth");
            return;
        }
        else if(gametypeCombo.getSelectedItem().equals("Search & Destroy"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "set g_gametype sd");
        }
    }
    
    /**
     * Moving the caret to the end makes the scroll pane follow new text.
     */
    public void updateChatLog(String text)
    {
        chatLogArea.append(text + "\n");
        chatLogArea.setCaretPosition(chatLogArea.getDocument().getLength());
    }
        
    public void updateConsole(String text)
    {
        
        consoleArea.append(text + "\n");
        consoleArea.setCaretPosition(consoleArea.getDocument().getLength());

    }
    
    /**
     * Needs at least one nonblank line and an interval of 10 or more. It then locks the editing
     * controls and turns the button into Stop.
     */
    public void startMessageCenter()
    {
        ArrayList messages;
        if ((messages = createMessagesArray()).size() > 0)
        {
            if (isValidMessageInterval())
            {
                createMcCounter();
                startMessagesButton.setText("Stop");
                startMessagesButton.setActionCommand("Stop");
                previewButton.setEnabled(false);
                loadMessagesButton.setEnabled(false);
                messageArea.setEnabled(false);
                messageIntervalField.setEnabled(false);
                // The button's command is now "Stop", so the next click reaches
                // shutdownMessageCenter.
                messageCenter.startRotation(messages, Integer.parseInt(messageIntervalField.getText()));
            }
            else
            {
                JOptionPane.showMessageDialog(mainFrame, "Invalid message interval \"" + messageIntervalField.getText() + "\"\n" +
                        "Please change this to an integer representation of \nseconds. This must be at least 10 seconds!");
            }
        }
        else
        {

            JOptionPane.showMessageDialog(mainFrame, "No Messages!");
        }
    }
    
    /**
     * Examples: "9" is false, "abc" is false, "10" is true.
     */
    private boolean isValidMessageInterval()
    {
        try
        {
            if(Integer.parseInt(messageIntervalField.getText()) < 10)
                return false;
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    /**
     * Undoes everything startMessageCenter locked and hides the countdown.
     */
    public void shutdownMessageCenter()
    {
        messageCenter.stopRotation();
        startMessagesButton.setText("Start");
        startMessagesButton.setActionCommand("Start");
        previewButton.setEnabled(true);
        loadMessagesButton.setEnabled(true);
        messageArea.setEnabled(true);
        messageIntervalField.setEnabled(true);
        removeMcCounter();
    }
    
    /**
     * Clears both check boxes together. setSelected does not fire action events, so this does not
     * re-enter actionPerformed.
     */
    public void shutdownAutoUpdater()
    {
        playerListUpdater.stopUpdater();
        autoUpdatePlayersCheckBox.setSelected(false);
        autoUpdatePbCheckBox.setSelected(false);
        playersRefreshSpinner.setEnabled(true);
        pbRefreshSpinner.setEnabled(true);
        
    }
    
    /**
     * Reads only the players spinner; stateChanged keeps the PB spinner equal to it. Both spinners
     * stay locked while the updater runs.
     */
    public void startAutoUpdater()
    {
        playersRefreshSpinner.setEnabled(false);
        pbRefreshSpinner.setEnabled(false);
        autoUpdatePlayersCheckBox.setSelected(true);
        autoUpdatePbCheckBox.setSelected(true);
        playerListUpdater.startUpdater(((Integer)playersRefreshSpinner.getValue()).intValue());
    }
    
    public void showOkDialog(String text)
    {
        JOptionPane.showMessageDialog(mainFrame, text);
    }
    
    /**
     * Path index 1 is the entry under the tree's hidden root. On success the load frame is
     * rebuilt, which re-reads the folder.
     */
    public void deleteSelectedMsgRotation()
    {
        if (!messagesTree.isSelectionEmpty())
        {
            File file = new File("MessageCenter/" + messagesTree.getSelectionPath().getPath()[1].toString() + ".msg");
            if (file.exists()) // know it exists, just double-checking
            {
                if (file.delete())
                {
                    loadMessagesFrame.dispose();
                    createLoadMessagesFrame();
                }
                else
                {
                    JOptionPane.showMessageDialog(mainFrame, "Unabled to rmove server... File permission\nerrors occurred.");
                }
            }
            else
            {
                JOptionPane.showMessageDialog(mainFrame, "A terrible error has occurred... Please report\nthis error at gamehub.example!");
            }

        }

    }
    
    /**
     * Looks up the entry by its label, rebuilds the host.port.svr name from items 1 and 2, and
     * deletes that file. It then rebuilds the tree and clears and disables the details form.
     */
    public void deleteSelectedServer()
    {
        if (!serversTree.isSelectionEmpty())
        {
            ArrayList serverInfo = ((ArrayList)savedServers.get(serversTree.getSelectionPath().getPath()[1].toString()));
            File file = new File("Servers/" + serverInfo.get(1) + "." + serverInfo.get(2) + ".svr");
            if (file.exists()) // know it exists, just double-checking
            {
                if (file.delete())
                {
                    savedServers.remove(serversTree.getSelectionPath().getPath()[1].toString());
                    serversPanel.remove(serversScrollPane);
                    configureServerList();
                    serversPanel.add(serversScrollPane);
                    savedLabelField.setText("");
                    savedLabelField.setEnabled(false);
                    savedHostField.setText("");
                    savedHostField.setEnabled(false);
                    savedPortField.setText("");
                    savedPortField.setEnabled(false);
                    savedPasswordField.setText("");
                    savedPasswordField.setEnabled(false);
                    connectSavedButton.setEnabled(false);
                    removeServerButton.setEnabled(false);
                }
                else
                {
                    JOptionPane.showMessageDialog(mainFrame, "Unabled to rmove server... File permission\nerrors occurred.");
                }
            }
            else
            {
                JOptionPane.showMessageDialog(mainFrame, "A terrible error has occurred... Please report\nthis error at gamehub.example!");
            }

        }

    }
    
    public void loadNextMap()
    {
        // The reply is not checked; refresh then reads back whatever map the server reports.
        sendCommand(serverIp, serverPort, rconPassword, "map_rotate");
        refresh();
    }
    
    /**
     * The gametype is sent before the map command. Then it shows the chosen map, resets the combo
     * to Default and reloads everything. The Load Map handler checks that the list has a selection
     * before it starts this job.
     */
    public void loadMap()
    {
        changeGametype();
        sendCommand(serverIp, serverPort, rconPassword, "map " + mapList.getSelectedValue());
        changeMapImage("images/" + mapList.getSelectedValue() + ".jpg");
        currentMapLabel.setText(mapList.getSelectedValue().toString());
        gametypeCombo.setSelectedIndex(0);
        refresh();
    }
    
    /**
     * Same flow for a typed map name. A reply containing "Can't find map" stops with a message
     * before any refresh. On success it clears the field and re-enables mapList, which keyReleased
     * disabled while there was text.
     */
    public void loadCustMap()
    {
        changeGametype();
        if (sendCommand(serverIp, serverPort, rconPassword, "map " + customMapField.getText()).indexOf("Can't find map") >= 0)
        {
            setShowProgressBar(false);
            JOptionPane.showMessageDialog(mainFrame, "Cannot find map \"" + customMapField.getText() + "\"");
            return;
        }
        gametypeCombo.setSelectedIndex(0);
        customMapField.setText("");
        refresh();
        mapList.setEnabled(true);
    }
    
    
    /**
     * Sends the manually edited text, quoted, as both sv_mapRotationCurrent and sv_mapRotation;
     * the second is sent only if the first did not return ERROR. The editor goes back to read-only
     * and the builder is enabled again. The local dvars take the new text without asking the
     * server.
     */
    public void updateRotation()
    {
        manualEditCheckBox.setSelected(false);
        mapRotationArea.setEnabled(false);
        updateRotationButton.setEnabled(false);
        newRotationArea.setEnabled(true);
        addRotationButton.setEnabled(true);
        rotationGametypeCombo.setEnabled(true);
        rotationMapCombo.setEnabled(true);
        sendRotationButton.setEnabled(true);
        clearRotationButton.setEnabled(true);
        if (!sendCommand(serverIp, serverPort, rconPassword, "set sv_mapRotationCurrent " + "\"" + mapRotationArea.getText() + "\"").equals("ERROR"))
        {
            if (!sendCommand(serverIp, serverPort, rconPassword, "set sv_mapRotation " + "\"" + mapRotationArea.getText() + "\"").equals("ERROR"))
            {
                dvars.put("sv_mapRotationCurrent", mapRotationArea.getText());
                dvars.put("sv_mapRotation", mapRotationArea.getText());
                // Also re-runs populateBasicSettings, because populateMyDvars ends with it.
                populateMyDvars();
                mapRotationArea.setText(((String)dvars.get("sv_mapRotationCurrent")));
            }
        }
        
    }
    
    /**
     * Same as updateRotation but with the builder's text. Example after two Adds: "gametype war
     * map mp_bog gametype dm map mp_crash ", including the trailing space.
     */
    public void sendRotation()
    {
        if (!sendCommand(serverIp, serverPort, rconPassword, "set sv_mapRotationCurrent " + "\"" + newRotationArea.getText() + "\"").equals("ERROR"))
        {
            if (!sendCommand(serverIp, serverPort, rconPassword, "set sv_mapRotation " + "\"" + newRotationArea.getText() + "\"").equals("ERROR"))
            {
                dvars.put("sv_mapRotationCurrent", newRotationArea.getText());
                dvars.put("sv_mapRotation", newRotationArea.getText());
                populateMyDvars();               
                mapRotationArea.setText(((String)dvars.get("sv_mapRotationCurrent")));
            }
        }
    }
    
    /**
     * Sends the console field straight through CODRcon.send, skipping sendCommand's reply checks.
     * Commands that start with "say" return the typed text, so the console shows what was said;
     * other commands return the server reply. Blank input sends nothing and returns an error line,
     * which the caller still prints.
     */
    public String sendConsoleCommand()
    {
        try
        {
            // CODRcon.send rethrows a SocketTimeoutException without declaring it
            if (false)
            {
                // Never executes. A catch clause for a checked exception is legal Java only if the
                // try block can throw it.
                throw (SocketTimeoutException) null;
            }
            // Text made only of spaces counts as empty.
            if (!consoleInput.getText().equals("") && !consoleInput.getText().replaceAll(" ", "").equals(""))
            {
                history.add(consoleInput.getText());
                // Matches only at position 0, so a command that merely contains "say" goes to the
                // else branch.
                if (consoleInput.getText().indexOf("say") == 0)
                {
                    CODRcon.send(serverIp, serverPort, rconPassword, consoleInput.getText());
                    String text = consoleInput.getText();
                    consoleInput.setText("");
                    return text;
                }
                else
                {
                    String response;
                    
                    response = CODRcon.send(serverIp, serverPort, rconPassword, consoleInput.getText());
                    consoleInput.setText("");
                    return response;
                }
                
            }
        }
        catch (SocketTimeoutException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: server did not respond in time...\nTry again.");
            return "ERROR";
        }
        catch (BadRcon e)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: " + e.getMessage());
            return "ERROR";
        }
        catch (UnexpectedDataException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error 101: " + ex.getMessage() + "\nPlease report at: www.gamehub.example");
            return "ERROR";           
        }
        statusLabel.setText("Cannot send empty string!");
        return "Error: tried submitting empty string";
    }
        
    /**
     * Central wrapper for server calls. Transport and password failures show a dialog and return
     * the marker "ERROR", which callers compare with equals. Other replies are checked in order: a
     * usage or not-active reply, then missing rcon_password and not-logged-in (both become ERROR),
     * then pb_sv commands, then a generic success line.
     */
    public String sendCommand(String ip, int port, String pass, String command)
    {
        try
        {
            // CODRcon.send rethrows a SocketTimeoutException without declaring it
            if (false)
            {
                throw (SocketTimeoutException) null;
            }
            String response;
            if ((response = CODRcon.send(ip, port, pass, command)).indexOf("Usage") >= 0 || response.indexOf("not active") >= 0)
            {
                statusLabel.setText("That player is no longer in the server...");
                return response;
            }
            // Matched only past position 1 of the reply.
            if (response.indexOf("must set 'rcon_password'")>1)
            {
                JOptionPane.showMessageDialog(mainFrame, "You do not have 'rcon_password' set in your server's\nconfig file. Please contact your server adnimistrator\nor add the following line to your config:\n\n" +
                        "set rcon_password \"<your password>\"");
                return "ERROR";
            }
            if (response.indexOf("must log in with") >= 0)
            {
                JOptionPane.showMessageDialog(mainFrame, "You must enter a password!");
                return "ERROR";
            }
            // PB commands get their own status text; the reply is returned unchanged.
            if (command.indexOf("pb_sv") >= 0)
            {
                statusLabel.setText("Attempting to connect to PBUCON...");
                return response;
            }
            statusLabel.setText("\"" + command + "\" appeared to execute successfully...");
            return response;
        }
        catch (SocketTimeoutException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: server did not respond in time...\nTry again.");
            return "ERROR";
        }
        catch (BadRcon e)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: Invalid Password");
            return "ERROR";
        }
        catch (UnexpectedDataException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error 101: " + ex.getMessage() + "\nPlease report at: www.gamehub.example");
            return "ERROR";
        }
    }
    
    public void printResponse(String res)
    {
        System.out.println(res);
    }
    
    /**
     * Builds the text stored in a .svr file. Example: "abc" becomes 261 random characters +
     * "c????b????a" + 261 more, 533 in all, where each ? is random. Every added character lies in
     * 32..126, so no line break can enter the file, and createBottom can read it back with
     * readLine.
     */
    public String encryptPass(String text)
    {
        // note: when the text is passed to the encrypt, the value returned is eventually written
        // to the disk. The padding added here only uses ASCII chars 32-126
        
        // first append 261 random bytes
        char[] array = text.toCharArray();
        ArrayList chars = new ArrayList();
        Random rand = new Random();
        String value = appendBytes(); // 261 characters will be added
        // now we walk backwards through the text field and add 4 random characters between each one
        for (int x = 0; x < array.length; x++)
        {
            // append reversed-text character
            chars.add(array[array.length - 1 - x]);
            if (x < array.length -1) // if we aren't at the end...
            {
                for (int r = 1; r <= 4; r++)
                {
                    // nextInt(95) gives 0 to 94, so the character codes range from 32 to 126.
                    chars.add((char)(rand.nextInt(95) +32));
                }
            }
        }
        for (int z = 0; z < chars.size(); z++)
        {
            value = value + chars.get(z);
        }
        
        value = value + appendBytes(); // 261 more characters will be added
        
        
        return value;
        
    }
    /**
     * Inverse of encryptPass. It drops 261 characters from each end, then reads every fifth
     * character backwards from the last. Example: the middle "c????b????a" has length 11, and
     * indexes 10, 5 and 0 give "abc". An empty password encodes to 522 characters and decodes to
     * "". Input shorter than 522 characters throws.
     */
    public String decryptPass(String encrypted)
    {
        String value = "";
        char[] array = encrypted.substring(261, encrypted.length() -261).toCharArray();
        // removes the first 261 random bytes appended to the beginning of text and last 261 bytes appended
        // first get rid of the random letters that's appended to the string (every 5th value is needed... also must be in reverse order)
        ArrayList chars = new ArrayList();
        for (int x = array.length-1; x >= 0; x = x-5)
        {
            chars.add(array[x]);

        }
        
        // ready to build the actual string. fill value...
        for (int y = 0; y < chars.size(); y++)
        {
            value = value + chars.get(y);
        }
        return value;
    }
    
    /**
     * A new Random per call; each character is picked from codes 32 to 126.
     */
    public String appendBytes()
    {
        String value = "";
        Random rand = new Random();
        for (int x = 0; x < 261; x++)
        {
            value = value + (char)(rand.nextInt(95) +32);
        }
        return value;
    }


    /**
     * Joins the lines with a newline after each one. On an IOException it shows a dialog and
     * returns the fallback text, which the callers put into the message area as if it were the
     * rotation.
     */
    public String loadMessageRotation(String loc)
    {
        String lines = "Error loading your rotation...";

        try
        {
            FileReader fileReader = new FileReader(loc);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String content = "";
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                content = content + line + "\n";
            }
            lines = content;
            fileReader.close();
            bufferedReader.close();

        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error code: 111");
        }

        return lines;
    }
    
    /**
     * One confirm frame serves both actions: kick shows the minutes spinner and ban hides it. The
     * button text changes, but the explicit command keeps the click away from the Players tab's
     * "Kick Player" and "Ban Player" branches.
     */
    public void displayPBDialog(String labelText, boolean isKick)
    {
        pbDialogLabel.setText(labelText);
        if (isKick == false)
        {
            durationSpinner.setVisible(false);
            durationLabel.setVisible(false);
            confirmButton.setText("Ban Player");
            confirmButton.setActionCommand("PB Ban Confirm");
            
        }
        else // is kick
        {
            durationSpinner.setVisible(true);
            durationLabel.setVisible(true);
            confirmButton.setText("Kick Player");
            confirmButton.setActionCommand("PB Kick Confirm");
        }
        confirmFrame.setVisible(true);
    }
    
    
    /**
     * Sends "say <text>" for any text with a non-space character. The field is cleared and
     * "Message sent!" is shown without checking the reply.
     */
    public void sendQuickMessage()
    {
            if (!quickMessageField.getText().replaceAll(" ", "").equals(""))
            {
                sendCommand(serverIp, serverPort, rconPassword, "say " + quickMessageField.getText());
                quickMessageField.setText("");
                statusLabel.setText("Message sent!");
            }
    }

    /**
     * Same as sendQuickMessage but from the chat tab, and it echoes the line into the chat log
     * tagged [CONSOLE].
     */
    public void sendQuickMessage2()
    {
            if (!chatMessageField.getText().replaceAll(" ", "").equals(""))
            {
                sendCommand(serverIp, serverPort, rconPassword, "say " + chatMessageField.getText());
                updateChatLog("[CONSOLE]: " + chatMessageField.getText());
                chatMessageField.setText("");
                statusLabel.setText("Message sent!");
            }
    }
    
    /**
     * Fills and enables the details form from the selected label's list. Index 3 is decoded here,
     * so the password field holds plain text.
     */
    public void changeSavedServerSelection()
    {
        if (!serversTree.isSelectionEmpty())
        {
            savedLabelField.setText((String)((ArrayList)savedServers.get(serversTree.getSelectionPath().getPath()[1].toString())).get(0));
            savedLabelField.setEnabled(true);
            savedHostField.setText((String)((ArrayList)savedServers.get(serversTree.getSelectionPath().getPath()[1].toString())).get(1));
            savedHostField.setEnabled(true);
            savedPortField.setText((String)((ArrayList)savedServers.get(serversTree.getSelectionPath().getPath()[1].toString())).get(2));
            savedPortField.setEnabled(true);
            savedPasswordField.setText(decryptPass((String)((ArrayList)savedServers.get(serversTree.getSelectionPath().getPath()[1].toString())).get(3)));
            savedPasswordField.setEnabled(true);
            connectSavedButton.setEnabled(true);
            removeServerButton.setEnabled(true);
            
        }

    }
    
    private boolean isNewFileName(String fileName)
    {
        if (new File(fileName).exists())
            return false;
        return true;
    }
    
    /**
     * Counterpart of the disabled-frame rule in actionPerformed. It clears showPopup and
     * re-enables the main frame.
     */
    public void unFreeze()
    {
        showPopup = false;
        mainFrame.setEnabled(true);
    }
    
    /**
     * Drops the characters " * / \ : ? | < > from the name. Example: "my/rot?" becomes "myrot".
     */
    private String sanitizeFileName(String filename)
    {
        return filename.replaceAll("\"","").replaceAll("\\*","").replaceAll("/","").replaceAll("\\\\","").replaceAll(":","").replaceAll("\\?","").replaceAll("\\|","").replaceAll("<","").replaceAll(">","");
    }

    
    /**
     * Only spaces count as blank. Example: "hi\n   \nbye" gives [hi, bye].
     */
    public ArrayList createMessagesArray()
    {
        ArrayList messages = new ArrayList();
        if (!messageArea.getText().replaceAll(" ", "").equals(""))
        {
            String[] messageArray = messageArea.getText().split("\n");
            for (int z = 0; z < messageArray.length; z++)
            {
                if (!messageArray[z].replaceAll(" ", "").equals(""))
                    messages.add(messageArray[z]);
            }
            return messages;
        }
        return messages;
    }
    
    public void displayEnterFilenameGUI()
    {
        saveFrame.setVisible(true);
    }
    
    /**
     * Writes a tab-separated snapshot of the players table to Player List Saves/, named from the
     * local time. Calendar months count from 0, hence the + 1, and no field is zero-padded. Two
     * saves in the same second write to the same file. If the folder is missing, the error dialog
     * appears.
     */
    public void saveList()
    {
        Calendar now = Calendar.getInstance();
        String fileName = "Player List Saves/Player List " + (now.get(Calendar.MONTH) +1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-" + now.get(Calendar.YEAR)
                + " " + now.get(Calendar.HOUR_OF_DAY) + "." + now.get(Calendar.MINUTE) + "." + now.get(Calendar.SECOND) + ".txt";
        try
        {
            PrintWriter pw = new PrintWriter(fileName);
            pw.println("Format:");
            // The embedded \n adds a blank line after the header.
            pw.println("\tID\tName\tIP\tScore\tPing\n");
            for (int x = 0; x < playersTable.getRowCount(); x++)
            {
                for (int y = 0; y < 5; y++)
                {
                    pw.print("\t" + playersTable.getValueAt(x, y));
                }
                pw.print("\n");
            }
            pw.flush();
            pw.close();
            JOptionPane.showMessageDialog(mainFrame, "File saved!\nLocation: /" + fileName);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "There was an error writing the file...");
        }
    }
    
    /**
     * Same layout as saveList, with the three PB columns and its own folder and file prefix.
     */
    public void savePBList()
    {
        Calendar now = Calendar.getInstance();
        String fileName = "PB List Saves/PBList " + (now.get(Calendar.MONTH) +1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-" + now.get(Calendar.YEAR)
                + " " + now.get(Calendar.HOUR_OF_DAY) + "." + now.get(Calendar.MINUTE) + "." + now.get(Calendar.SECOND) + ".txt";
        try
        {
            PrintWriter pw = new PrintWriter(fileName);
            pw.println("Format:");
            pw.println("\tID\tName\tGUID\n");
            for (int x = 0; x < pbTable.getRowCount(); x++)
            {
                for (int y = 0; y < 3; y++)
                {
                    pw.print("\t" + pbTable.getValueAt(x, y));
                }
                pw.print("\n");
            }
            pw.flush();
            pw.close();
            JOptionPane.showMessageDialog(mainFrame, "File saved!\nLocation: /" + fileName);
        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(mainFrame, "There was an error writing the file...");
        }
    }

    /**
     * The filename arrives already cleaned and checked for clashes by the Save File handler. It is
     * written as one line per nonblank message.
     */
    public void saveMessages(String filename)
    {
        ArrayList messages = createMessagesArray();
        
        try
        {
            PrintWriter pw =  new PrintWriter("MessageCenter/" + filename + ".msg");
            for (int x = 0; x < messages.size(); x++)
            {
                pw.println(messages.get(x));
                pw.flush();
            }
            pw.flush();
            pw.close();
            JOptionPane.showMessageDialog(saveFrame,"Message rotation saved successfully!");
        }
        catch (Exception ex)
        {
            System.err.println(ex.getMessage());
            JOptionPane.showMessageDialog(mainFrame, "There was an error writing the file...\nIf you run Vista, try running ModernRcon in\nAdministrator mode.");
        }
    }
    
    /**
     * Builds the GUI and nothing more.
     */
    public void run()
    {
        createGUI();
    }
    
    /**
     * Runs PBUCON/pbucon.exe with its ini file and prints each line that has the character with
     * code 250 after position 0. The part from index 2 up to that character is printed, then the
     * rest. Nothing in this class calls it.
     */
    public void testUcon()
    {
        try
        {
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec("PBUCON/pbucon.exe ini=PBUCON/cod4.ini");
            proc.getOutputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            
            while ((line = br.readLine()) != null)
            {
                if (line.indexOf(250) > 0)
                {
                    System.out.println(line.substring(2, line.indexOf(250)) + ": " + line.substring(line.indexOf(250) + 1, line.length()));
                }
            }
            
            
            System.out.println("DONE!");
        }
        catch (IOException e)
        {
            System.err.println(e);
        }

    }
    
    /**
     * Calls run directly rather than start, so no new thread is created.
     */
    public static void main(String[] args)
    {
        (new ModernRcon()).run();
    }
    
    public JFrame getMain()
    {
        return mainFrame;
    }
    
    /*---------------------------------------------------------------*
     *  Everything below this line listens for gui component changes *
     *  Any of the "e.getXXX()" returns the actual component that    *
     *  triggered the event.
     *----------------------------------------------------------------*/
    
    
    public void actionPerformed(ActionEvent e)
    {
        // Every event starts by disabling the main frame, and the final check re-enables it only
        // if no branch left showPopup true. Branches are tested in order, mixing source and
        // command tests, and the first match wins. Buttons that share text therefore need distinct
        // commands or a source test placed earlier.
        mainFrame.setEnabled(false);

        if (e.getSource().equals(connectButton))
        {
            // Each long job gets a new ProgressBar with a number: 3 here, 4 saved connect, 0 PB
            // connect, 1 settings, 2 global refresh, 5 config, 6 map, 7 next map, 8 update
            // rotation, 9 send rotation, 10 refresh list, 11 custom map.
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 3);
            progressBar.start();
        }
        else if (e.getSource().equals(connectSavedButton))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 4);
            progressBar.start();
        }
        else if (e.getActionCommand().equals("Remove Server"))
        {
            // Path index 1 is the label under the tree's hidden root.
            if (JOptionPane.showConfirmDialog(mainFrame, "Are you sure you want to remove " + serversTree.getSelectionPath().getPath()[1].toString() + "?" , "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                deleteSelectedServer();
            }
        }
        else if (e.getActionCommand().equals("Send"))
        {
            // Whatever sendConsoleCommand returns, including error text, is appended to the
            // console.
            updateConsole(sendConsoleCommand()); 
        }
        else if (e.getActionCommand().equals("Clear Console"))
        {
            consoleArea.setText("");
        }
        else if (e.getActionCommand().equals("Kick Player"))
        {        
            if (playersTable.getSelectedRow() != -1)
            {
                // clientkick takes the slot from column 0. On success the same row index is
                // removed from both tables.
                if (!sendCommand(serverIp, serverPort, rconPassword, "clientkick " + playersTable.getValueAt(playersTable.getSelectedRow(), 0)).equals("ERROR"))
                {
                    int row = playersTable.getSelectedRow();
                    playersTableModel.removeRow(row);
                    pbTableModel.removeRow(row);
                    clientsLabel.setText((--clientCount) + " / " + myDvars.sv_maxclients);
                }
            }
        }
        else if	(e.getActionCommand().equals("Kick All"))
        {
            if (JOptionPane.showConfirmDialog(mainFrame, "Are you sure you want to kick everyone?" , "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                if (!sendCommand(serverIp, serverPort, rconPassword, "kick all").equals("ERROR"))
                {
                    // Removes rows from the top until none remain; the label text is set on each
                    // pass.
                    while (playersTable.getRowCount() > 0)
                    {
                        playersTableModel.removeRow(0);
                        pbTableModel.removeRow(0);
                        clientsLabel.setText("0 / " + myDvars.sv_maxclients);
                    }
                }
            }
        }
        else if (e.getActionCommand().equals("Ban Player"))
        {
            if (playersTable.getSelectedRow() != -1)
            {
                if (JOptionPane.showConfirmDialog(mainFrame, "Are you sure you want to ban " + playersTable.getValueAt(playersTable.getSelectedRow(), 1).toString() + " permanently?" , "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    if (!sendCommand(serverIp, serverPort, rconPassword, "banclient " + playersTable.getValueAt(playersTable.getSelectedRow(), 0)).equals("ERROR"))
                    {
                        // Both removals use the players table's selection index. Removing the PB
                        // row does not change that index.
                        pbTableModel.removeRow(playersTable.getSelectedRow());
                        playersTableModel.removeRow(playersTable.getSelectedRow());
                        clientsLabel.setText((--clientCount) + " / " + myDvars.sv_maxclients);
                    }
                }
            }
        }
        else if (e.getActionCommand().equals("TempBan Player"))
            {
            if (playersTable.getSelectedRow() != -1)
            {
                if (JOptionPane.showConfirmDialog(mainFrame, "Are you sure you want to ban " + playersTable.getValueAt(playersTable.getSelectedRow(), 1).toString() + " temporarily?" , "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    if (!sendCommand(serverIp, serverPort, rconPassword, "tempbanclient " + playersTable.getValueAt(playersTable.getSelectedRow(), 0)).equals("ERROR"))
                    {
                        pbTableModel.removeRow(playersTable.getSelectedRow());
                        playersTableModel.removeRow(playersTable.getSelectedRow());
                        clientsLabel.setText((--clientCount) + " / " + myDvars.sv_maxclients);
                    }
                }
            }
        }
        else if (e.getActionCommand().equals("Restart Map"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "map_restart");
        }
        else if (e.getActionCommand().equals("Fast Restart"))
        {
            sendCommand(serverIp, serverPort, rconPassword, "fast_restart");
        }
        else if (e.getActionCommand().equals("Save List"))
        {
            saveList();
        }
        else if (e.getActionCommand().equals("Load Map"))
        {
            // A typed custom name takes priority over the list selection. With neither, nothing
            // happens.
            if (customMapField.getText().equals(""))
            {
                if (!mapList.isSelectionEmpty())
                {
                    setShowProgressBar(true);
                    showPopup = true;
                    progressBar = new ProgressBar(this, 6);
                    progressBar.start();
                }
            }
            else
            {
                setShowProgressBar(true);
                showPopup = true;
                progressBar = new ProgressBar(this, 11);
                progressBar.start();
            }
            
           
        }
       
        else if (e.getActionCommand().equals("Global Refresh"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 2);
            progressBar.start();
        }
        else if (e.getActionCommand().equals("Refresh List"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 10);
            progressBar.start();
        }
        else if (e.getActionCommand().equals("Next Map"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 7);
            progressBar.start();
        }
        else if (e.getActionCommand().equals("Update Rotation"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 8);
            progressBar.start();
        }
        else if (e.getActionCommand().equals("Send Rotation"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 9);
            progressBar.start();

        }
        else if (e.getActionCommand().equals("Add"))
        {
            // Appends one "gametype <code> map <name> " entry. Example: Team Deathmatch on mp_bog
            // adds "gametype war map mp_bog ".
            newRotationArea.append("gametype " + gametypeReverse(rotationGametypeCombo.getSelectedItem().toString()) + " " + "map " + rotationMapCombo.getSelectedItem() + " ");
        }
        else if (e.getActionCommand().equals("Clear Rotation"))
        {
            newRotationArea.setText("");
        }
        else if (e.getActionCommand().equals("Manually Edit"))
        {
            // Enables exactly one of the two ways to edit a rotation, either the manual box or the
            // builder.
            if (manualEditCheckBox.isSelected())
            {
                mapRotationArea.setEnabled(true);
                updateRotationButton.setEnabled(true);
                newRotationArea.setEnabled(false);
                addRotationButton.setEnabled(false);
                rotationGametypeCombo.setEnabled(false);
                rotationMapCombo.setEnabled(false);
                sendRotationButton.setEnabled(false);
                clearRotationButton.setEnabled(false);
            }
            else
            {
                mapRotationArea.setEnabled(false);
                updateRotationButton.setEnabled(false);
                newRotationArea.setEnabled(true);
                addRotationButton.setEnabled(true);
                rotationGametypeCombo.setEnabled(true);
                rotationMapCombo.setEnabled(true);
                sendRotationButton.setEnabled(true);
                clearRotationButton.setEnabled(true);
            }
        }
        else if (e.getSource().equals(gametypeEditCombo))
        {
            // we have to modify not just the location of the text boxes, but also the labels next to them

            if (gametypeEditCombo.getSelectedItem().equals("Deathmatch"))
            {
                setGTDeathmatch();
            }
            else if (gametypeEditCombo.getSelectedItem().equals("Team Deathmatch"))
            {
                setGTTeamDeathmatch();
            }
            else if (gametypeEditCombo.getSelectedItem().equals("Sabotage"))
            {
                setGTSabotage();
            }
            else if (gametypeEditCombo.getSelectedItem().equals("Domination"))
            {
                setGTDomination();
            }
            else if (gametypeEditCombo.getSelectedItem().equals("Headquarters"))
            {
                setGTHeadquarters();
            }
            else // SnD
            {
                setGTSearchAndDestroy();
            }
            
        }
        else if (e.getActionCommand().equals("Send Config"))
        {
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 5);
            progressBar.start();

        }
        else if (e.getActionCommand().equals("Send Message"))
        {
            sendQuickMessage();
        }
        else if (e.getActionCommand().equals("Preview"))
        {
            // Example: lines "hi" and "bye" preview as "Message 1: hi" and "Message 2: bye".
            ArrayList messages = createMessagesArray();
            String text = "";
            if (messages.size() > 0)
            {
                for (int x = 0; x < messages.size(); x++)
                {
                    text = text + "Message " + (x+1) + ": " + messages.get(x) + "\n";
                }
            
                JOptionPane.showMessageDialog(mainFrame, text);
            }
            else
            {
                JOptionPane.showMessageDialog(mainFrame, "No Messages!");
            }
        }
        else if (e.getActionCommand().equals("Start"))
        {
            startMessageCenter();
        }
        else if (e.getActionCommand().equals("Stop"))
        {
            shutdownMessageCenter();
        }
        else if (e.getActionCommand().equals("Msg. Player"))
        {
            if (playersTable.getSelectedRow() != -1)
            {
                // The target is taken from the name column; the slot is read again when Send is
                // pressed.
                privateMessageField.setText("");
                this.privateTargetLabel.setText(playersTable.getValueAt(playersTable.getSelectedRow(), 1).toString());
                privateMessageFrame.setVisible(true);
                showPopup = true;
            }
        }
        else if (e.getActionCommand().equals("Send Private Message"))
        {
            if (!privateMessageField.getText().replaceAll(" ", "").equals(""))
            {
                // tell takes the slot from the players table's selection at the moment Send is
                // pressed, not when the frame opened.
                sendCommand(serverIp, serverPort, rconPassword, "tell " + playersTable.getValueAt(playersTable.getSelectedRow(), 0) + " \"" + privateMessageField.getText() + "\"");
                privateMessageFrame.setVisible(false);
                showPopup = false;
            }
        }
        else if (e.getActionCommand().equals("Cancel"))
        {
            // Reached only by the private-message Cancel, because the PB confirm Cancel has its
            // own command.
            privateMessageFrame.setVisible(false);
            showPopup = false;
        }
        else if (e.getSource().equals(saveMessagesButton))
        {
            displayEnterFilenameGUI();
            showPopup = true;
        }
        else if (e.getSource().equals(saveFileButton))
        {
            // The cleaned name must not already exist in MessageCenter/. Example: "a/b" is checked
            // as MessageCenter/ab.msg.
            if (isNewFileName("MessageCenter/" + sanitizeFileName(filenameField.getText()) + ".msg"))
            {
                showPopup = false;
                saveMessages(sanitizeFileName(filenameField.getText()));
                filenameField.setText("");
                saveFrame.dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(saveFrame,"File name already exists... Please choose another.");
            }
        }
        else if (e.getSource().equals(cancelSaveButton))
        {
            filenameField.setText("");
            saveFrame.dispose();
            showPopup = false;
        }
        else if (e.getSource().equals(loadMessagesButton))
        {
            showPopup = true;
            createLoadMessagesFrame();
        }
        else if (e.getSource().equals(cancelLoadButton))
        {
            showPopup = false;
            loadMessagesFrame.dispose();
        }
        else if (e.getSource().equals(loadRotationButton) && !messagesTree.isSelectionEmpty())
        {
            // loadRotationButton shares the "Load Messages" command with the Message Center
            // button, so it is matched by source. It also needs a tree selection.
            showPopup = false;
            messageArea.setText(loadMessageRotation("MessageCenter/" + messagesTree.getSelectionPath().getPath()[1].toString() + ".msg"));
            loadMessagesFrame.dispose();
        }
        else if (e.getActionCommand().equals("Delete") && !messagesTree.isSelectionEmpty())
        {
            // The frame is briefly re-enabled around the confirm dialog and then disabled again,
            // because the load frame is still open with showPopup set.
            mainFrame.setEnabled(true);
            mainFrame.setVisible(true);
            if (JOptionPane.showConfirmDialog(loadMessagesFrame, "Are you sure you want to delete the " + messagesTree.getSelectionPath().getPath()[1].toString() + " message rotation?" , "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                deleteSelectedMsgRotation();
            }
            mainFrame.setEnabled(false);
        }
        else if (e.getSource().equals(connectUconButton))
        {
            try
            {
                // Accepts any positive integer; zero, negatives and non-numbers get a message
                // instead.
                int i = Integer.parseInt(pbucPortField.getText());
                if (i > 0)
                {
                    setShowProgressBar(true);
                    showPopup = true;
                    progressBar = new ProgressBar(this, 0);
                    progressBar.start();
                }
                else
                {
                    JOptionPane.showMessageDialog(mainFrame, "Must specify a real port, silly!");
                }
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(mainFrame, "\"" + pbucPortField.getText() + "\" is not a number!");
            }

        }
        else if (e.getSource().equals(chatSendButton))
        {
            sendQuickMessage2();
        }
        else if (e.getActionCommand().equals("Send Settings"))
        {
            // This command is not set anywhere in this class. The Basic Settings panel is the
            // other component given this listener.
            setShowProgressBar(true);
            showPopup = true;
            progressBar = new ProgressBar(this, 1);
            progressBar.start();

        }
        else if (e.getSource().equals(autoUpdatePlayersCheckBox))
        {
            // Both check boxes share this logic. startAutoUpdater and shutdownAutoUpdater set both
            // boxes, so they always agree.
            if (autoUpdatePlayersCheckBox.isSelected())
                startAutoUpdater();
            else
                shutdownAutoUpdater();
        }
        else if (e.getSource().equals(autoUpdatePbCheckBox))
        {
            if (autoUpdatePbCheckBox.isSelected())
                startAutoUpdater();
            else
                shutdownAutoUpdater();
        }
        else if (e.getActionCommand().equals("Screenshot"))
        {
            if (pbTable.getSelectedRow() != -1)
            {
                String response;
                // pb_sv_getss takes the PB ID from column 0, which is slot plus one.
                if ((response = sendCommand(serverIp, serverPort, rconPassword, "pb_sv_getss " + pbTable.getValueAt(pbTable.getSelectedRow(), 0))).indexOf("Screenshot Request Ignored") >= 0)
                {
                    if (response.indexOf("There have been 3 requests during the past 10 minutes.") >= 0)
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Request ignored... \nThere have been 3 requests during the past 10 minutes.");
                    }
                    else if (response.indexOf("Less than 30 seconds have passed since last request.") >= 0)
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Request ignored... \nLess than 30 seconds have passed since last request.");
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Request ignored... \nUnknown reason.");
                    }
                }
                else
                {
                    if (response.indexOf("0 Screenshots Requested") >= 0)
                    {
                        JOptionPane.showMessageDialog(mainFrame, "No screenshots saved... Response was:\n" + response);
                    }
                    else
                    {
                        // Reports the token right after the first "Screenshot " in the reply.
                        JOptionPane.showMessageDialog(mainFrame, "Screenshot " + response.split("Screenshot ")[1].split(" ")[0] + " saved to server.");
                    }
                }
            }
        }
        else if (e.getActionCommand().equals("Screenshot All"))
        {
            // Without an ID, pb_sv_getss is sent for everyone. Only a "0 Screenshots Requested"
            // reply counts as failure.
            if (sendCommand(serverIp, serverPort, rconPassword, "pb_sv_getss").indexOf("0 Screenshots Requested") >= 0)
            {
                JOptionPane.showMessageDialog(mainFrame, "No screenshots saved...\nIf you requested a screenshot of all users more than once\nwithin the last 30 seconds, just wait 30 seconds and \ntry again.");
            }
            else
            {
                JOptionPane.showMessageDialog(mainFrame, "Requested a screenshot from everyone. \nScreenshots will be saved to the server.");
            }
        }
        else if (e.getActionCommand().equals("PB Kick"))
        {
            if (pbTable.getSelectedRow() != -1) 
            {
                displayPBDialog("Reason to Kick " + pbTable.getValueAt(pbTable.getSelectedRow(), 1), true);
                showPopup = true;
            }
        }
        else if (e.getActionCommand().equals("PB Ban"))
        {
            if (pbTable.getSelectedRow() != -1)
            {
                displayPBDialog("Reason to Ban " + pbTable.getValueAt(pbTable.getSelectedRow(), 1), false);
                showPopup = true;
            }
        }
        else if (e.getActionCommand().equals("PB Ban Confirm"))
        {
            // Bans by the GUID in column 2, passing the reason text twice as two quoted arguments.
            if (!sendCommand(serverIp, serverPort, rconPassword, "pb_sv_banGUID " + pbTable.getValueAt(pbTable.getSelectedRow(), 2) + " \"" + reasonField.getText() + "\" " +
                    "\"" + reasonField.getText() + "\"").equals("ERROR"))
            {
                int row = pbTable.getSelectedRow();
                pbTableModel.removeRow(row);
                playersTableModel.removeRow(row);
                clientsLabel.setText((--clientCount) + " / " + myDvars.sv_maxclients);
            }
            showPopup = false;
            confirmFrame.dispose();
        }
        else if (e.getActionCommand().equals("PB Kick Confirm"))
        {
            // pb_sv_kick gets the PB ID, the spinner's minutes and the quoted reason.
            if (!sendCommand(serverIp, serverPort, rconPassword, "pb_sv_kick " + pbTable.getValueAt(pbTable.getSelectedRow(), 0) + " " + durationSpinner.getValue() +" " + 
                    "\"" + reasonField.getText() + "\"").equals("ERROR"))
            {
                int row = pbTable.getSelectedRow();
                pbTableModel.removeRow(row);
                playersTableModel.removeRow(row);
                clientsLabel.setText((--clientCount) + " / " + myDvars.sv_maxclients);
            }
            showPopup = false;
            confirmFrame.dispose();
        }
        else if (e.getActionCommand().equals("PBConfirm Cancel"))
        {
            showPopup = false;
            confirmFrame.dispose();
        }
        else if (e.getActionCommand().equals("PB Save List"))
        {
            savePBList();
            
        }
        else if (e.getActionCommand().equals("Copy GUID"))
        {
            if (pbTable.getSelectedRow() != -1)
            {
                // Copies the GUID from column 2 of the selected PB row.
                textTransfer.setClipboardContents(pbTable.getValueAt(pbTable.getSelectedRow(), 2).toString());
                JOptionPane.showMessageDialog(mainFrame, "Selected GUID copied to clipboard!");
            }
            
        }
        else if (e.getActionCommand().equals("Disconnect"))
        {
            // Stops the chat monitor and puts the PB login form back in the same tab.
            chatMonitor.kill();
            createChatPaneLogin();
        }
        
        if (!showPopup)
        {
            mainFrame.setEnabled(true);
            mainFrame.setVisible(true);
        }


    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Enter in each field sends its text. Up and Down step through the console history.
     */
    public void keyPressed(KeyEvent e)
    {
        if (e.getComponent().equals(consoleInput))
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                e.consume();
                updateConsole(sendConsoleCommand()); 
            }
            else if (e.getKeyCode() == KeyEvent.VK_UP)
            {
                
                consoleInput.setText(history.backwards());
            }
            else if (e.getKeyCode() == KeyEvent.VK_DOWN)
            {
                consoleInput.setText(history.forward());
            }
        }
        else if (e.getComponent().equals(quickMessageField))
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                e.consume();
                sendQuickMessage();
            }
            else
            {
                // When the text already exceeds 139 characters, it is cut to its first 140. The
                // key being pressed is inserted after this listener runs.
                if (quickMessageField.getText().length() > 139)
                    quickMessageField.setText(quickMessageField.getText().substring(0, 140));
            }
        }
        else if (e.getComponent().equals(chatMessageField))
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                e.consume();
                sendQuickMessage2();
            }
            else
            {
                if (chatMessageField.getText().length() > 139)
                    chatMessageField.setText(chatMessageField.getText().substring(0, 140));
            }
        }


    }

    /**
     * Runs after the key has changed the selection or the text, so the new state is what gets
     * read.
     */
    public void keyReleased(KeyEvent e)
    {
        if (e.getComponent().equals(mapList))
        {
            // Only the arrow keys move the list selection here; mouse selection is handled in
            // mouseReleased.
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                changeLoadMapImage(mapList.getSelectedValue().toString());
        }
        else if (e.getComponent().equals(serversTree))
        {
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                changeSavedServerSelection();
        }
        else if (e.getComponent().equals(messageArea))
        {
            // Save is enabled only while the area holds a non-space character.
            if (!messageArea.getText().replaceAll(" ", "").equals(""))
                saveMessagesButton.setEnabled(true);
            else
                saveMessagesButton.setEnabled(false);
        }
        else if (e.getComponent().equals(customMapField))
        {
            // Any text disables mapList, so Load Map uses the typed name. The preview shows a
            // picture only when the text is exactly a stock map name.
            if (!customMapField.getText().equals(""))
            {
                mapList.setEnabled(false);
                boolean isMap = false;
                for (int x = 0; x < mapNames.length; x++)
                {
                    if (mapNames[x].equals(customMapField.getText()))
                    {
                        isMap = true;
                        break;
                    }
                    else
                        isMap = false;
                }
                if (isMap)
                    changeLoadMapImage(customMapField.getText());
                else
                    changeLoadMapImage("none");
            }
            else
            {
                changeLoadMapImage("none");
                mapList.setEnabled(true);
            }
        }
    
    }

    /**
     * A double-click on an actual row does one of two things. On a saved-server entry it starts a
     * connect job; on a message entry it loads that rotation and closes the load frame.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getSource().equals(serversTree))
        {
            if (!serversTree.isSelectionEmpty() && e.getClickCount() == 2)
            {
                // getRowForLocation returns -1 for clicks on blank tree space, so those are
                // ignored.
                if (serversTree.getRowForLocation(e.getX(), e.getY()) != -1)
                {
                    setShowProgressBar(true);
                    showPopup = true;
                    progressBar = new ProgressBar(this, 4);
                    progressBar.start();
                    return;
                }
            }
            
        }
        else if (e.getSource().equals(messagesTree))
        {
            if (!messagesTree.isSelectionEmpty() && e.getClickCount() == 2)
            {
                if (messagesTree.getRowForLocation(e.getX(), e.getY()) != -1)
                {
                    showPopup = false;
                    messageArea.setText(loadMessageRotation("MessageCenter/" + messagesTree.getSelectionPath().getPath()[1].toString() + ".msg"));
                    loadMessagesFrame.dispose();
                    // Re-enabled here directly, because this path does not pass through
                    // actionPerformed.
                    mainFrame.setEnabled(true);
                    mainFrame.setVisible(true);
                    return;
                }
            }
        }

    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Fills the details form as soon as the press lands on the tree.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.getSource().equals(serversTree))
            changeSavedServerSelection();
    }

    public void mouseReleased(MouseEvent e)
    {
        // Updates the preview after a click has changed the list selection.
        if (e.getSource().equals(mapList))
            changeLoadMapImage(mapList.getSelectedValue().toString());
    }

    /**
     * Keeps the two refresh spinners equal. SpinnerNumberModel fires only when its value actually
     * changes, so the mirrored set does not bounce back and forth. The null checks cover
     * construction, when the players spinner's setValue(10) fires before the PB spinner exists.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource().equals(playersRefreshSpinner))
        {
            if (pbRefreshSpinner != null)
                pbRefreshSpinner.setValue(playersRefreshSpinner.getValue());
        }
        else if (e.getSource().equals(pbRefreshSpinner))
        {
            if (playersRefreshSpinner != null)
                playersRefreshSpinner.setValue(pbRefreshSpinner.getValue());
        }

    }
    
}
