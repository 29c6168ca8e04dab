// Stands in for the insurer's model class Item.
package generated;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class Item {
    @XmlAttribute protected String id;
    @XmlValue protected String value;
    public String getId() { return id; } public void setId(String v) { id = v; }
    public String getValue() { return value; } public void setValue(String v) { value = v; }
}
