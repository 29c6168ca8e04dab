// Stands in for the insurer's model class SiNo.
package es.agroseguro.tipostablet2020;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SiNo {
    SI, NO;
    public String value() { return name(); }
    public static SiNo fromValue(String v) { return valueOf(v); }
}
