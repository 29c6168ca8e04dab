// Stands in for the insurer's model package generated: beans bound by field.
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
package generated;
