/*
 * Enables the friendly-fire dependent controls of a BasicSettingsTabPanel when its friendly-fire
 * checkbox is selected and disables them when it is not, on each change event that checkbox fires.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FriendlyFireChangeListener implements ChangeListener {
    final BasicSettingsTabPanel settingsPanel;

    public FriendlyFireChangeListener(BasicSettingsTabPanel panel) {
        this.settingsPanel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (event.getSource().equals(this.settingsPanel.friendlyFireCheckBox)) {
            this.settingsPanel.setFriendlyFireOptionsEnabled(this.settingsPanel.friendlyFireCheckBox.isSelected());
        }
    }
}
