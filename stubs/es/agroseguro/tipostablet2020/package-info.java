// Stands in for the insurer's model package es.agroseguro.tipostablet2020: beans bound by field.
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:es.agroseguro.tipostablet2020")
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
package es.agroseguro.tipostablet2020;
