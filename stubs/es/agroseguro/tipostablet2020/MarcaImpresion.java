// Stands in for the insurer's model class MarcaImpresion.
package es.agroseguro.tipostablet2020;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum MarcaImpresion {
    N, S, O, R;
    public String value() { return name(); }
    public static MarcaImpresion fromValue(String v) { return valueOf(v); }
}
