// Stands in for the insurer's model package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar: beans bound by field.
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar")
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar;
