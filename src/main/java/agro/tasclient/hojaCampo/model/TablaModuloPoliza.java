/*
 * Holds one table row as an ordered, variable-length list of string properties.
 */
package agro.tasclient.hojaCampo.model;

import java.util.ArrayList;

import javafx.beans.property.SimpleStringProperty;

public class TablaModuloPoliza {

    private final ArrayList<SimpleStringProperty> columnList = new ArrayList<SimpleStringProperty>();

    public TablaModuloPoliza() {

    }

    public TablaModuloPoliza(ArrayList<String> list) {
        setColumnList(list);
    }


    /**
     * Returns a fresh list of values, so editing it leaves the row unchanged.
     */
    public ArrayList<String> getColumnList() {
        ArrayList<String> list =new ArrayList<String>();
        columnList.forEach(c -> list.add(c.get()));
        return list;
    }

    /**
     * Appends rather than replaces, so a second call duplicates columns.
     */
    public void setColumnList(ArrayList<String> list) {
        list.forEach(s -> columnList.add(new SimpleStringProperty(s)));
    }

}
