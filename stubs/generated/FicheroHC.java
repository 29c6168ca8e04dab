// Stands in for the insurer's model class FicheroHC.
package generated;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class FicheroHC {
    @XmlAttribute protected String id;
    @XmlAttribute protected int plan;
    @XmlAttribute protected int linea;
    @XmlElement(name = "Registro") protected List<Registro> registro;
    public String getId() { return id; } public void setId(String v) { id = v; }
    public int getPlan() { return plan; } public void setPlan(int v) { plan = v; }
    public int getLinea() { return linea; } public void setLinea(int v) { linea = v; }
    public List<Registro> getRegistro() { if (registro == null) registro = new ArrayList<>(); return registro; }
}
