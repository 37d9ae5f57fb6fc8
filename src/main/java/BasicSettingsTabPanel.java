/*
 * Builds a two-column Swing settings tab whose controls mirror a set of string-valued game
 * settings, and converts between those strings and control state. The constructor creates every
 * widget and reads captions, tool tips and spinner bounds from the Components resource bundle. It
 * nests the widgets in GridBag sub-panels between a header holding a password field and a footer
 * holding a save button. Each get_ method turns one control into a string such as "0" or "1", and
 * each set_ method parses such a string back into that control. The friendly-fire checkbox drives
 * the enabled state of the damage-type radios and both teamkill spinners, both through
 * FriendlyFireChangeListener and through set_scr_team_fftype.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Every widget is kept in a field, so the get_ and set_ accessors can read and write the same
 * controls the constructor laid out.
 */
public class BasicSettingsTabPanel extends JPanel {
    private JLabel noteLabel;
    private JPanel columnsPanel;
    private JPanel leftColumnPanel;
    private JPanel gamePanel;
    private JPanel gameOptionsPanel;
    private JLabel spectateLabel;
    private JComboBox spectateComboBox;
    private JLabel sprintLabel;
    private JSpinner sprintSpinner;
    private JLabel sprintSecLabel;
    private JLabel regenLabel;
    private JSpinner regenSpinner;
    private JLabel regenSecLabel;
    private JLabel healthLabel;
    private JSpinner healthSpinner;
    private JLabel suicideLabel;
    private JSpinner suicideSpinner;
    private JLabel suicideSecLabel;
    private JLabel killcamLabel;
    private JCheckBox killcamCheckBox;
    private JLabel forceRespawnLabel;
    private JCheckBox forceRespawnCheckBox;
    private JPanel playmodePanel;
    private JPanel playmodeOptionsPanel;
    private JLabel hardcoreLabel;
    private JCheckBox hardcoreCheckBox;
    private JLabel oldschoolLabel;
    private JCheckBox oldschoolCheckBox;
    private JPanel rightColumnPanel;
    private JPanel teamkillingPanel;
    private JPanel teamkillingOptionsPanel;
    private JPanel friendlyFirePanel;
    private JLabel friendlyFireLabel;
    /**
     * This field is package-visible rather than private, so FriendlyFireChangeListener can compare
     * an event source against it and read its selected state.
     */
    JCheckBox friendlyFireCheckBox;
    private JLabel friendlyFireTypeLabel;
    private JPanel friendlyFireTypePanel;
    /**
     * The three damage-type radios are joined in damageButtonGroup at the end of the constructor,
     * so at most one is selected, and get_scr_team_fftype maps the selected one to "2", "1" or
     * "3".
     */
    private JRadioButton sharedDamageRadio;
    private JRadioButton teamDamageRadio;
    private JRadioButton sharedTeamDamageRadio;
    private JLabel teamkillSpawnLabel;
    private JSpinner teamkillSpawnSpinner;
    private JLabel teamkillSpawnSecLabel;
    private JLabel kickTeamkillersLabel;
    private JSpinner kickTeamkillersSpinner;
    private JLabel kickTeamkillersTkLabel;
    private JPanel hudPanel;
    private JPanel hudOptionsPanel;
    private JLabel objectiveIconsLabel;
    private JCheckBox objectiveIconsCheckBox;
    private JLabel teamDeathIconsLabel;
    private JCheckBox teamDeathIconsCheckBox;
    private JPanel teambalancePanel;
    private JLabel teambalanceLabel;
    private JCheckBox teambalanceCheckBox;
    private JPanel buttonPanel;
    private JButton saveSettingsButton;
    private ButtonGroup damageButtonGroup;
    /**
     * Holds the server password text, which is read and written verbatim except for the "0" case
     * in set_g_password.
     */
    private JTextField passwordField;

    /**
     * Enables or disables the three damage-type radios and the teamkill-spawn and kick-teamkillers
     * spinners together, while their captions stay enabled. FriendlyFireChangeListener calls it
     * with the checkbox state, and set_scr_team_fftype calls it explicitly, so the dependent
     * controls follow the checkbox whether the user or code changed it.
     */
    final void setFriendlyFireOptionsEnabled(boolean enabled) {
        this.sharedDamageRadio.setEnabled(enabled);
        this.teamDamageRadio.setEnabled(enabled);
        this.sharedTeamDamageRadio.setEnabled(enabled);
        this.teamkillSpawnSpinner.setEnabled(enabled);
        this.kickTeamkillersSpinner.setEnabled(enabled);
    }

    /**
     * Adds rather than replaces: each call registers one more listener on the save button, so
     * calling it twice makes one click notify both. The panel itself does nothing on a click.
     */
    public void setSaveSettingsActionListener(ActionListener listener) {
        saveSettingsButton.addActionListener(listener);
    }

    /**
     * Builds the tab in a fixed order: create the widgets, lay out the header, the left column,
     * the right column and the footer, then group the radios. A missing bundle key throws
     * MissingResourceException, and a non-numeric spinner bound throws NumberFormatException, and
     * either one escapes the constructor.
     */
    public BasicSettingsTabPanel() {
        ResourceBundle bundle = ResourceBundle.getBundle("Components");
        noteLabel = new JLabel();
        columnsPanel = new JPanel();
        leftColumnPanel = new JPanel();
        gamePanel = new JPanel();
        gameOptionsPanel = new JPanel();
        spectateLabel = new JLabel();
        spectateComboBox = new JComboBox();
        sprintLabel = new JLabel();
        sprintSpinner = new JSpinner();
        sprintSecLabel = new JLabel();
        regenLabel = new JLabel();
        regenSpinner = new JSpinner();
        regenSecLabel = new JLabel();
        healthLabel = new JLabel();
        healthSpinner = new JSpinner();
        suicideLabel = new JLabel();
        suicideSpinner = new JSpinner();
        suicideSecLabel = new JLabel();
        killcamLabel = new JLabel();
        killcamCheckBox = new JCheckBox();
        forceRespawnLabel = new JLabel();
        forceRespawnCheckBox = new JCheckBox();
        playmodePanel = new JPanel();
        playmodeOptionsPanel = new JPanel();
        hardcoreLabel = new JLabel();
        hardcoreCheckBox = new JCheckBox();
        oldschoolLabel = new JLabel();
        oldschoolCheckBox = new JCheckBox();
        rightColumnPanel = new JPanel();
        teamkillingPanel = new JPanel();
        teamkillingOptionsPanel = new JPanel();
        friendlyFirePanel = new JPanel();
        friendlyFireLabel = new JLabel();
        friendlyFireCheckBox = new JCheckBox();
        friendlyFireTypeLabel = new JLabel();
        friendlyFireTypePanel = new JPanel();
        sharedDamageRadio = new JRadioButton();
        teamDamageRadio = new JRadioButton();
        sharedTeamDamageRadio = new JRadioButton();
        teamkillSpawnLabel = new JLabel();
        teamkillSpawnSpinner = new JSpinner();
        teamkillSpawnSecLabel = new JLabel();
        kickTeamkillersLabel = new JLabel();
        kickTeamkillersSpinner = new JSpinner();
        kickTeamkillersTkLabel = new JLabel();
        hudPanel = new JPanel();
        hudOptionsPanel = new JPanel();
        objectiveIconsLabel = new JLabel();
        objectiveIconsCheckBox = new JCheckBox();
        teamDeathIconsLabel = new JLabel();
        teamDeathIconsCheckBox = new JCheckBox();
        teambalancePanel = new JPanel();
        teambalanceLabel = new JLabel();
        teambalanceCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        saveSettingsButton = new JButton();
        // The 12 is the column count used for the field's preferred width, not a length limit, so
        // longer passwords can still be typed.
        passwordField = new JTextField(12);

        // BorderLayout puts the header NORTH, the two columns CENTER and the save button SOUTH, so
        // the center gets whatever height the other two leave.
        setPreferredSize(new Dimension(545, 600));
        setLayout(new BorderLayout());

        noteLabel.setText(bundle.getString("BasicSettingsTabPanel.noteLabel.text"));
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        headerPanel.setPreferredSize(new Dimension(540,50));
        headerPanel.add(noteLabel);
        // Unlike the other captions, this label text is a literal rather than a bundle entry, and
        // both the label and the field use the setting name as their tool tip.
        JLabel passwordLabel = new JLabel("Server Password: ");
        passwordLabel.setToolTipText("g_password");
        headerPanel.add(passwordLabel);
        passwordField.setToolTipText("g_password");
        headerPanel.add(passwordField);
        add(headerPanel, BorderLayout.NORTH);
        
        
        // One row of two equal cells with 5-pixel gaps, so the left and right column panels get
        // the same width whatever their preferred sizes.
        columnsPanel.setLayout(new GridLayout(1, 2, 5, 5));

        // Each GridBagLayout here declares one more column and row than it uses, with weight
        // 1.0E-4 and zero minimum size, and that empty trailing cell soaks up spare space. Rows 0
        // and 1 hold the game and playmode panels with weight 0, so extra height lands in empty
        // row 2 and both panels stay packed at the top.
        leftColumnPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)leftColumnPanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)leftColumnPanel.getLayout()).rowHeights = new int[3];
        ((GridBagLayout)leftColumnPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)leftColumnPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        // The game options get a titled etched border. The inner gameOptionsPanel is added with
        // 5-pixel insets on every side, so its controls clear the border.
        gamePanel.setBorder(new TitledBorder(new EtchedBorder(), bundle.getString("BasicSettingsTabPanel.gamePanel.border"), TitledBorder.LEADING, TitledBorder.TOP));
        gamePanel.setLayout(new GridBagLayout());
        ((GridBagLayout)gamePanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)gamePanel.getLayout()).rowHeights = new int[2];
        ((GridBagLayout)gamePanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)gamePanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        // There are four columns: caption, control, unit label, and the empty filler. Only column
        // 1 has weight 1.0, so when the panel widens, the combo box and spinners stretch while
        // captions and unit labels keep their preferred width.
        gameOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)gameOptionsPanel.getLayout()).columnWidths = new int[4];
        ((GridBagLayout)gameOptionsPanel.getLayout()).rowHeights = new int[8];
        ((GridBagLayout)gameOptionsPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)gameOptionsPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        spectateLabel.setText(bundle.getString("BasicSettingsTabPanel.spectateLabel.text"));
        spectateLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.spectateLabel.toolTipText"));
        gameOptionsPanel.add(spectateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The items are literal strings, and get_scr_game_spectatetype writes the selected index,
        // so this order fixes the stored value: Locked is 0, Team only is 1 and Free is 2.
        // Reordering or inserting items changes what is saved.
        spectateComboBox.setModel(new DefaultComboBoxModel(new String[]{"Locked", "Team only", "Free"}));
        spectateComboBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.spectateCmbbox.toolTipText"));
        // This control spans columns 1 and 2 because its row has no unit label; the killcam and
        // force-respawn checkboxes do the same.
        gameOptionsPanel.add(spectateComboBox, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        sprintLabel.setText(bundle.getString("BasicSettingsTabPanel.sprintLabel.text"));
        sprintLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.sprintLabel.toolTipText"));
        gameOptionsPanel.add(sprintLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The spinner starts at 0 with bounds from the bundle and a step of 1. SpinnerNumberModel
        // throws IllegalArgumentException when the start value lies outside the bounds, so the
        // sprint minimum must be at most 0 and the maximum at least 0.
        sprintSpinner.setModel(new SpinnerNumberModel(0, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.sprintSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.sprintSpnr.maxValue")), 1));
        sprintSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.sprintSpnr.toolTipText"));
        gameOptionsPanel.add(sprintSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        sprintSecLabel.setText(bundle.getString("BasicSettingsTabPanel.sprintSecLabel.text"));
        gameOptionsPanel.add(sprintSecLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        regenLabel.setText(bundle.getString("BasicSettingsTabPanel.regenLabel.text"));
        regenLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.regenLabel.toolTipText"));
        gameOptionsPanel.add(regenLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        regenSpinner.setModel(new SpinnerNumberModel(0, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.regenSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.regenSpnr.maxValue")), 1));
        regenSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.regenSpnr.toolTipText"));
        gameOptionsPanel.add(regenSpinner, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        regenSecLabel.setText(bundle.getString("BasicSettingsTabPanel.regenSecLabel.text"));
        gameOptionsPanel.add(regenSecLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        healthLabel.setText(bundle.getString("BasicSettingsTabPanel.healthLabel.text"));
        healthLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.healthLabel.toolTipText"));
        gameOptionsPanel.add(healthLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Health starts at 100 rather than 0, so the bundle's health bounds must enclose 100, or
        // this line throws IllegalArgumentException.
        healthSpinner.setModel(new SpinnerNumberModel(100, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.healthSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.healthSpnr.maxValue")), 1));
        healthSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.healthSpnr.toolTipText"));
        gameOptionsPanel.add(healthSpinner, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        suicideLabel.setText(bundle.getString("BasicSettingsTabPanel.suicideLabel.text"));
        suicideLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.suicideLabel.toolTipText"));
        gameOptionsPanel.add(suicideLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        suicideSpinner.setModel(new SpinnerNumberModel(0, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.suicideSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.suicideSpnr.maxValue")), 1));
        suicideSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.suicideSpnr.toolTipText"));
        gameOptionsPanel.add(suicideSpinner, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        suicideSecLabel.setText(bundle.getString("BasicSettingsTabPanel.suicideSecLabel.text"));
        gameOptionsPanel.add(suicideSecLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        killcamLabel.setText(bundle.getString("BasicSettingsTabPanel.killcamLabel.text"));
        killcamLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.killcamLabel.toolTipText"));
        gameOptionsPanel.add(killcamLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        killcamCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.killcamChkbox.toolTipText"));
        gameOptionsPanel.add(killcamCheckBox, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        forceRespawnLabel.setText(bundle.getString("BasicSettingsTabPanel.forcerespLabel.text"));
        forceRespawnLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.forcerespLabel.toolTipText"));
        // In the last used row the bottom inset drops to 0, because the 5-pixel bottom gap only
        // separates rows.
        gameOptionsPanel.add(forceRespawnLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        forceRespawnCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.forcerespChkbox.toolTipText"));
        gameOptionsPanel.add(forceRespawnCheckBox, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        gamePanel.add(gameOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        // The game panel fills only horizontally, so it keeps its preferred height while spanning
        // the column width. Its 5-pixel bottom inset separates it from the playmode panel below.
        leftColumnPanel.add(gamePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        playmodePanel.setBorder(new TitledBorder(new EtchedBorder(), bundle.getString("BasicSettingsTabPanel.playmodePanel.border"), TitledBorder.LEADING, TitledBorder.TOP));
        playmodePanel.setLayout(new GridBagLayout());
        ((GridBagLayout)playmodePanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)playmodePanel.getLayout()).rowHeights = new int[2];
        ((GridBagLayout)playmodePanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)playmodePanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        playmodeOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)playmodeOptionsPanel.getLayout()).columnWidths = new int[3];
        ((GridBagLayout)playmodeOptionsPanel.getLayout()).rowHeights = new int[3];
        ((GridBagLayout)playmodeOptionsPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout)playmodeOptionsPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        hardcoreLabel.setText(bundle.getString("BasicSettingsTabPanel.hardcoreLabel.text"));
        hardcoreLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.hardcoreLabel.toolTipText"));
        playmodeOptionsPanel.add(hardcoreLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        hardcoreCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.hardcoreChkbox.toolTipText"));
        playmodeOptionsPanel.add(hardcoreCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        oldschoolLabel.setText(bundle.getString("BasicSettingsTabPanel.oldschoolLabel.text"));
        oldschoolLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.oldschoolLabel.toolTipText"));
        playmodeOptionsPanel.add(oldschoolLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        oldschoolCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.oldschoolChkbox.toolTipText"));
        playmodeOptionsPanel.add(oldschoolCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        playmodePanel.add(playmodeOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        leftColumnPanel.add(playmodePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        columnsPanel.add(leftColumnPanel);

        // The right column uses the same filler scheme as the left one: three used rows
        // (teamkilling, HUD, team balance) and an empty fourth row with weight 1.0E-4 that absorbs
        // extra height.
        rightColumnPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)rightColumnPanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)rightColumnPanel.getLayout()).rowHeights = new int[4];
        ((GridBagLayout)rightColumnPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)rightColumnPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
        // Row 0 has weight 1.0 here instead of 0.0, so any spare height given to this bordered
        // panel goes to the options row rather than to the filler row.
        teamkillingPanel.setBorder(new TitledBorder(new EtchedBorder(), bundle.getString("BasicSettingsTabPanel.teamkillingPanel.border"), TitledBorder.LEADING, TitledBorder.TOP));
        teamkillingPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)teamkillingPanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)teamkillingPanel.getLayout()).rowHeights = new int[2];
        ((GridBagLayout)teamkillingPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)teamkillingPanel.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        teamkillingOptionsPanel.setBorder(null);
        teamkillingOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)teamkillingOptionsPanel.getLayout()).columnWidths = new int[]{0, 80, 0, 0};
        ((GridBagLayout)teamkillingOptionsPanel.getLayout()).rowHeights = new int[]{86, 0, 0, 0};
        ((GridBagLayout)teamkillingOptionsPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)teamkillingOptionsPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
        friendlyFirePanel.setToolTipText(bundle.getString("BasicSettingsTabPanel.friendlyFirePanel.toolTipText"));
        friendlyFirePanel.setLayout(new GridBagLayout());
        ((GridBagLayout)friendlyFirePanel.getLayout()).columnWidths = new int[3];
        ((GridBagLayout)friendlyFirePanel.getLayout()).rowHeights = new int[3];
        ((GridBagLayout)friendlyFirePanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout)friendlyFirePanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        friendlyFireLabel.setText(bundle.getString("BasicSettingsTabPanel.friendlyFireLabel.text"));
        friendlyFireLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.friendlyFireLabel.toolTipText"));
        friendlyFirePanel.add(friendlyFireLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 5), 0, 0));

        friendlyFireCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.friendlyFireChkbox.toolTipText"));
        // The listener is registered once, here, and each change of the checkbox calls
        // setFriendlyFireOptionsEnabled with the new selection. The checkbox is never toggled
        // during construction, so the dependent controls get their initial disabled state from the
        // explicit setEnabled(false) calls below.
        friendlyFireCheckBox.addChangeListener(new FriendlyFireChangeListener(this));
        friendlyFirePanel.add(friendlyFireCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));

        friendlyFireTypeLabel.setText(bundle.getString("BasicSettingsTabPanel.ffTypeLabel.text"));
        // The caption is anchored NORTH, so it lines up with the top of the three-row radio stack
        // instead of sitting at its vertical middle.
        friendlyFirePanel.add(friendlyFireTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        // Three rows and one column, so the radios stack vertically in equal-height cells.
        friendlyFireTypePanel.setLayout(new GridLayout(3, 1));

        sharedDamageRadio.setText(bundle.getString("BasicSettingsTabPanel.shdamageRadbut.text"));
        // The radio starts disabled to match the unchecked friendly-fire checkbox; the other two
        // radios and both teamkill spinners are disabled the same way.
        sharedDamageRadio.setEnabled(false);
        sharedDamageRadio.setToolTipText(bundle.getString("BasicSettingsTabPanel.shdamageRadbut.toolTipText"));
        friendlyFireTypePanel.add(sharedDamageRadio);

        teamDamageRadio.setText(bundle.getString("BasicSettingsTabPanel.tmdamageRadbut.text"));
        teamDamageRadio.setEnabled(false);
        teamDamageRadio.setToolTipText(bundle.getString("BasicSettingsTabPanel.tmdamageRadbut.toolTipText"));
        // Preselected, so once friendly fire is switched on, get_scr_team_fftype returns "1"
        // rather than null even if no radio was ever clicked.
        teamDamageRadio.setSelected(true);
        friendlyFireTypePanel.add(teamDamageRadio);

        sharedTeamDamageRadio.setText(bundle.getString("BasicSettingsTabPanel.shtmDamageRadbut.text"));
        sharedTeamDamageRadio.setEnabled(false);
        sharedTeamDamageRadio.setToolTipText(bundle.getString("BasicSettingsTabPanel.shtmDamageRadbut.toolTipText"));
        friendlyFireTypePanel.add(sharedTeamDamageRadio);

        friendlyFirePanel.add(friendlyFireTypePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The friendly-fire block spans all three used columns of teamkillingOptionsPanel, above
        // the two spinner rows.
        teamkillingOptionsPanel.add(friendlyFirePanel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        teamkillSpawnLabel.setText(bundle.getString("BasicSettingsTabPanel.tkSpawnLabel.text"));
        teamkillSpawnLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.tkSpawnLabel.toolTipText"));
        teamkillingOptionsPanel.add(teamkillSpawnLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The spinner starts at 0 with bounds from the bundle, so that range must contain 0, just
        // as for the kick-teamkillers spinner below.
        teamkillSpawnSpinner.setModel(new SpinnerNumberModel(0, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.tkspawnSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.tkspawnSpnr.maxValue")), 1));
        teamkillSpawnSpinner.setEnabled(false);
        teamkillSpawnSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.tkspawnSpnr.toolTipText"));
        teamkillingOptionsPanel.add(teamkillSpawnSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        teamkillSpawnSecLabel.setText(bundle.getString("BasicSettingsTabPanel.tkspawnSecLabel.text"));
        teamkillingOptionsPanel.add(teamkillSpawnSecLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        kickTeamkillersLabel.setText(bundle.getString("BasicSettingsTabPanel.kickTksLabel.text"));
        kickTeamkillersLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.kickTksLabel.toolTipText"));
        teamkillingOptionsPanel.add(kickTeamkillersLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        kickTeamkillersSpinner.setModel(new SpinnerNumberModel(0, Integer.parseInt(bundle.getString("BasicSettingsTabPanel.kickTksSpnr.minValue")), Integer.parseInt(bundle.getString("BasicSettingsTabPanel.kickTksSpnr.maxValue")), 1));
        kickTeamkillersSpinner.setEnabled(false);
        kickTeamkillersSpinner.setToolTipText(bundle.getString("BasicSettingsTabPanel.kickTksSpnr.toolTipText"));
        teamkillingOptionsPanel.add(kickTeamkillersSpinner, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        kickTeamkillersTkLabel.setText(bundle.getString("BasicSettingsTabPanel.kickTksTkLabel.text"));
        teamkillingOptionsPanel.add(kickTeamkillersTkLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        teamkillingPanel.add(teamkillingOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        rightColumnPanel.add(teamkillingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        hudPanel.setBorder(new TitledBorder(new EtchedBorder(), bundle.getString("BasicSettingsTabPanel.hudPanel.border"), TitledBorder.LEADING, TitledBorder.TOP));
        hudPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)hudPanel.getLayout()).columnWidths = new int[2];
        ((GridBagLayout)hudPanel.getLayout()).rowHeights = new int[2];
        ((GridBagLayout)hudPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout)hudPanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        hudOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)hudOptionsPanel.getLayout()).columnWidths = new int[3];
        ((GridBagLayout)hudOptionsPanel.getLayout()).rowHeights = new int[3];
        ((GridBagLayout)hudOptionsPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout)hudOptionsPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        objectiveIconsLabel.setText(bundle.getString("BasicSettingsTabPanel.objIcoLabel.text"));
        objectiveIconsLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.objIcoLabel.toolTipText"));
        hudOptionsPanel.add(objectiveIconsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        objectiveIconsCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.objIcoChkbox.toolTipText"));
        hudOptionsPanel.add(objectiveIconsCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        teamDeathIconsLabel.setText(bundle.getString("BasicSettingsTabPanel.tmDeathIcoLabel.text"));
        teamDeathIconsLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.tmDeathIcoLabel.toolTipText"));
        hudOptionsPanel.add(teamDeathIconsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        teamDeathIconsCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.tmDeathIcoChkbox.toolTipText"));
        hudOptionsPanel.add(teamDeathIconsCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        hudPanel.add(hudOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        rightColumnPanel.add(hudPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        teambalancePanel.setLayout(new GridBagLayout());
        ((GridBagLayout)teambalancePanel.getLayout()).columnWidths = new int[3];
        ((GridBagLayout)teambalancePanel.getLayout()).rowHeights = new int[2];
        ((GridBagLayout)teambalancePanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout)teambalancePanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        teambalanceLabel.setText(bundle.getString("BasicSettingsTabPanel.teambalanceLabel.text"));
        teambalanceLabel.setToolTipText(bundle.getString("BasicSettingsTabPanel.teambalanceLabel.toolTipText"));
        teambalancePanel.add(teambalanceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        teambalanceCheckBox.setToolTipText(bundle.getString("BasicSettingsTabPanel.teambalanceChkbox.toolTipText"));
        teambalancePanel.add(teambalanceCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Team balance has no titled border of its own. It is added with 5-pixel left and right
        // insets and no bottom gap, as the last used row.
        rightColumnPanel.add(teambalancePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

        columnsPanel.add(rightColumnPanel);

        add(columnsPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout());

        saveSettingsButton.setText(bundle.getString("BasicSettingsTabPanel.saveSettings.text"));
        buttonPanel.add(saveSettingsButton);

        add(buttonPanel, BorderLayout.SOUTH);

        // Grouping happens last, after teamDamageRadio was selected. From here on, selecting one
        // radio deselects the others.
        damageButtonGroup = new ButtonGroup();
        damageButtonGroup.add(sharedDamageRadio);
        damageButtonGroup.add(teamDamageRadio);
        damageButtonGroup.add(sharedTeamDamageRadio);
    }
    
    /**
     * Returns the field text verbatim, or "" when the field is empty. No "0" conversion is applied
     * here, so a field cleared by set_g_password("0") reads back as "" rather than "0".
     */
    public String get_g_password()
    {
    	return this.passwordField.getText();
    }
    
    /**
     * Writes "0" as an empty field and any other string as it is. This setter has no try block,
     * unlike the others, so a null value reaches the caller as a NullPointerException.
     */
    public void set_g_password(String value)
    {
    	if (value.equals("0")){
    		this.passwordField.setText("");
    		return;
    	}
    	this.passwordField.setText(value);
    }

    /**
     * Friendly fire is encoded as one string. It is "0" whenever the checkbox is clear, whichever
     * radio is selected. Otherwise it is "2" for shared, "1" for team or "3" for shared-team
     * damage, and null only if no radio is selected. set_scr_team_fftype decodes the same codes,
     * so a value read here round-trips.
     */
    public String get_scr_team_fftype() {
        if (this.friendlyFireCheckBox.isSelected()) {
            if (this.sharedDamageRadio.isSelected()) {
            	return "2";
            }else if (this.teamDamageRadio.isSelected()) {
            	return "1";
            }else if (this.sharedTeamDamageRadio.isSelected()) {
            	return "3";
            }else{
            	return null;
            }
        } else {
            return "0";
        }
    }

    /**
     * Every checkbox getter follows this pattern: "1" when selected and "0" otherwise, the same
     * encoding its setter accepts.
     */
    public String get_scr_game_allowkillcam() {
    	if(killcamCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    public String get_scr_teambalance() {
    	if(teambalanceCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    /**
     * Writes the combo box index directly, from 0 to 2 in item order.
     */
    public String get_scr_game_spectatetype() {
    	return String.valueOf(spectateComboBox.getSelectedIndex());
    }

    public String get_scr_hardcore() {
    	if(hardcoreCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    public String get_scr_oldschool() {
    	if(oldschoolCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    public String get_ui_hud_showobjicons() {
    	if(objectiveIconsCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    public String get_ui_hud_obituaries() {
    	if(teamDeathIconsCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    /**
     * Spinner getters pass the model value through String.valueOf with no unit or formatting, so a
     * health spinner at 100 yields "100".
     */
    public String get_scr_player_maxhealth() {
    	return String.valueOf(healthSpinner.getValue());
    }
    
    public String get_scr_player_healthregentime() {
    	return String.valueOf(regenSpinner.getValue());
    }
    
    public String get_scr_player_suicidespawndelay() {
    	return String.valueOf(suicideSpinner.getValue());
    }
    
    public String get_scr_player_forcerespawn() {
    	if(forceRespawnCheckBox.isSelected())
    		return "1";
    	else
    		return "0";
    }
    
    public String get_scr_player_sprinttime() {
    	return String.valueOf(sprintSpinner.getValue());
    }
    
    /**
     * The value is read even while the spinner is disabled, so with friendly fire off this still
     * reports the number the spinner last held.
     */
    public String get_scr_team_teamkillspawndelay() {
    	return String.valueOf(teamkillSpawnSpinner.getValue());
    }
    
    public String get_scr_team_kickteamkillers() {
    	return String.valueOf(kickTeamkillersSpinner.getValue());
    }
    
    /**
     * Decodes the codes produced by get_scr_team_fftype. "1", "2" and "3" check the box, enable
     * its options and select the team, shared or shared-team radio. The explicit enable call still
     * takes effect when setSelected(true) finds the box already checked and fires no change event.
     * A null value throws inside the try and is swallowed with no change.
     */
    public void set_scr_team_fftype(String value) {
    	try{
			if (value.equals("1")) {
				this.friendlyFireCheckBox.setSelected(true);
				this.setFriendlyFireOptionsEnabled(true);
				this.teamDamageRadio.setSelected(true);
			}else if (value.equals("2")) {
				this.friendlyFireCheckBox.setSelected(true);
				this.setFriendlyFireOptionsEnabled(true);
				this.sharedDamageRadio.setSelected(true);
			}else if (value.equals("3")) {
				this.friendlyFireCheckBox.setSelected(true);
				this.setFriendlyFireOptionsEnabled(true);
				this.sharedTeamDamageRadio.setSelected(true);
			}else{
				// This is the catch-all branch: "0" and any unknown code, such as "" or "4",
				// switch friendly fire off, and the previously selected radio stays selected.
				this.friendlyFireCheckBox.setSelected(false);
				this.setFriendlyFireOptionsEnabled(false);
    		
			}
    	}catch(Exception e){}
    }

    /**
     * Every checkbox setter follows this pattern. Only the exact string "1" selects the box, and
     * any other string, such as "true" or " 1", clears it. Null throws NullPointerException inside
     * the try, and the exception is swallowed, so the box keeps its state.
     */
    public void set_scr_game_allowkillcam(String value) {
    	try{
    		this.killcamCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    public void set_scr_teambalance(String value) {
    	try{
    		this.teambalanceCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    /**
     * "0" and "2" map back to the index that get_scr_game_spectatetype writes. Every other string,
     * "1" included, selects index 1, so an unknown value lands on Team only rather than being
     * rejected. Null is swallowed and leaves the selection unchanged.
     */
    public void set_scr_game_spectatetype(String value) {
    	try{
    		if(value.equals("0"))
    			spectateComboBox.setSelectedIndex(0);
    		else if(value.equals("2"))
    			spectateComboBox.setSelectedIndex(2);
    		else
    			spectateComboBox.setSelectedIndex(1);
    	}catch(Exception e){}
    }

    public void set_scr_hardcore(String value) {
    	try{
    		this.hardcoreCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    public void set_scr_oldschool(String value) {
    	try{
    		this.oldschoolCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    public void set_ui_hud_showobjicons(String value) {
    	try{
    		this.objectiveIconsCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    public void set_ui_hud_obituaries(String value) {
    	try{
    		this.teamDeathIconsCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    /**
     * Every spinner setter parses the string as a decimal int. A string such as "100.0" or ""
     * throws NumberFormatException, which the empty catch swallows, so the spinner keeps its
     * previous value. The parsed number is passed on with no range check in this method.
     */
    public void set_scr_player_maxhealth(String value) {
    	try{
    		this.healthSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
    
    public void set_scr_player_healthregentime(String value) {
    	try{
    		this.regenSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
    
    public void set_scr_player_suicidespawndelay(String value) {
    	try{
    		this.suicideSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
    
    public void set_scr_player_forcerespawn(String value) {
    	try{
    		this.forceRespawnCheckBox.setSelected(value.equals("1"));
    	}catch(Exception e){}
    }
    
    public void set_scr_player_sprinttime(String value) {
    	try{
    		this.sprintSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
    
    /**
     * setValue works while the spinner is disabled, so a value loaded with friendly fire off is
     * kept and shows again once the box is checked.
     */
    public void set_scr_team_teamkillspawndelay(String value) {
    	try{
    		this.teamkillSpawnSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
    
    public void set_scr_team_kickteamkillers(String value) {
    	try{
    		this.kickTeamkillersSpinner.setValue(Integer.parseInt(value));
    	}catch(Exception e){}
    }
}
