import javax.swing.JTable;

/**
 * Display-only table: no cell can be edited.
 */
final class PbTable extends JTable {
private final ModernRcon rcon;

PbTable(ModernRcon rcon) {
        this.rcon = rcon;
}

@Override
public boolean isCellEditable(int rowIndex, int colIndex) {
        return false; //Disallow the editing of any cell
}
}
