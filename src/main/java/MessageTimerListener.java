/*
 * On each timer tick, sends the current rotation message once the tick count reaches the interval,
 * advances the index, and shows the ticks left until the next send.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageTimerListener implements ActionListener {
private final MessageCenter messageCenter;

MessageTimerListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
}

@Override
public void actionPerformed(ActionEvent event) {
        if (this.messageCenter.tickCount >= this.messageCenter.interval) {
                // Wraps the index to the first message once it passes the last, so three messages
                // cycle 0, 1, 2, 0.
                if (this.messageCenter.messageIndex > (this.messageCenter.messages.size() - 1)) {
                        this.messageCenter.messageIndex = 0;
                }
                this.messageCenter.sendMessage();
                this.messageCenter.messageIndex++;
                this.messageCenter.tickCount = 0;
        }
        this.messageCenter.tickCount++;
        this.messageCenter.owner.updateMcCounter((this.messageCenter.interval - this.messageCenter.tickCount) + "");
}
}
