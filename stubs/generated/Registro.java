// Stands in for the insurer's model class Registro.
package generated;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;

public class Registro {
    @XmlElement(name = "Item") protected List<Item> item;
    public List<Item> getItem() { if (item == null) item = new ArrayList<>(); return item; }
}
