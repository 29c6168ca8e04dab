/*
 * Converts joint appraisals between TasacionHCConjunta objects and XML, and loads stored
 * appraisals from the database into one shared enum instance. Writing goes through
 * TasacionConjuntaHCToXML. Reading starts at cargarTasacionConjunta, passes through
 * TasacionConjuntaService, and ends in getTasacionConjuntaDesdeTasacionXML, which unmarshals
 * against the TasacionHC_Conjunta schema. Results are kept in the fields tasacionConjunta and
 * tasacionHC, so a caller must load first and then read through the getters. Every user of
 * INSTANCE sees the same last result.
 */
package agro.tasclient.hojaCampo.conjunta.service;

import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.ObjectFactory;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

public enum TasacionConjuntaJAXBService {
	INSTANCE;
	
	/**
	 * Assigned on each read by getTasacionConjuntaDesdeTasacionXML.
	 * getUnmarshallerTasacionDesdeTasacionConjunta reads contexto, so it must be set before that
	 * method runs.
	 */
	private JAXBContext contexto = null;
	private Class<?> objectFactoryClass = null;
	private Object objectFactory = null;
	private Marshaller marshaller = null;
	private Unmarshaller unmarshaller = null;
	private String contextPath = null;

	private TasacionHCConjunta tasacionConjunta;
	private TasacionHC tasacionHC;



	/**
	 * Función para convertir una tasacion conjunta de daños a XML
	 * @param pTasacionConjuntaHC tasacion conjunta daños
	 */
	public byte[] TasacionConjuntaHCToXML(TasacionHCConjunta pTasacionConjuntaHC) throws JAXBException {
		// Builds a new JAXBContext on every call and writes formatted UTF-8. Any failure is
		// printed and thrown on to the caller.
		byte[] datosXML = null;

		try {
			ObjectFactory of = new ObjectFactory();
			JAXBElement<TasacionHCConjunta> tasacionConjuntaJAXBElement = of.createTasacionHCConjunta(pTasacionConjuntaHC);

			JAXBContext contextoConjuntaHC = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc_conjunta");
			Marshaller marshallerTasConjuntaHC = contextoConjuntaHC.createMarshaller();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			marshallerTasConjuntaHC.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshallerTasConjuntaHC.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

			marshallerTasConjuntaHC.marshal(tasacionConjuntaJAXBElement, baos);
			datosXML = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return datosXML;
	}


	/**
	 * Loads one included field sheet into tasacionHC. Errors are printed and never thrown to the
	 * caller.
	 */
	public void cargarTasacionIncluida(Integer plan, String referencia, String nifAsegurado, Integer numeroTC, Integer hojaCampo){
		try {
			getTasacionHCDB(plan, referencia, nifAsegurado, numeroTC, hojaCampo);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If the query returns null, getBytes throws. The catch below then clears tasacionHC.
	 */
	private void getTasacionHCDB(Integer plan, String referencia, String nifAsegurado, Integer numeroTC, Integer hojaCampo) {
		try {
			String datosTasacion = null;
			InputStream isTasacion = null;
			TasacionConjuntaService tasacionConjuntaService = new TasacionConjuntaService();
			datosTasacion = tasacionConjuntaService.consultarTasacionesIncluidasXML(plan,referencia,nifAsegurado,numeroTC,hojaCampo);

			isTasacion = new ByteArrayInputStream(datosTasacion.getBytes("UTF-8"));

			// Utilizar el servicio de getTasacionDesdeTasacionXML(isTasacion) de HojaCampoJAXBService.INSTANCE
			HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(isTasacion);
			// HojaCampoJAXBService keeps its own last-read appraisal, so the result is copied into
			// this instance right after parsing.
			tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();

		} catch (Exception e) {
			e.printStackTrace();
			tasacionHC = null;
		}
	}

	/**
	 * Failures are only printed; after a failed load getTasacionConjunta returns null.
	 */
	public void cargarTasacionConjunta(int plan, String referencia, String nifAsegurado, int numeroTC){
		// getTasacionConjuntaDesdeTasacionXML never clears the field itself. This reset stops an
		// earlier appraisal from surviving a failed load.
		tasacionConjunta = null;
		try {
			String datosTasacion = null;
			InputStream isTasacion = null;
			TasacionConjuntaService tasacionConjuntaService = new TasacionConjuntaService();
			datosTasacion = tasacionConjuntaService.consultarTasacionesConjuntasXML(plan,referencia,nifAsegurado,numeroTC);

			// If the query finds nothing, datosTasacion is null and getBytes throws. The catch
			// below only prints that exception.
			isTasacion = new ByteArrayInputStream(datosTasacion.getBytes("UTF-8"));

			getTasacionConjuntaDesdeTasacionXML(isTasacion);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getTasacionConjuntaDesdeTasacionXML(InputStream isTasacion) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException, Exception {
		contextPath = "es.agroseguro.tablet2020.model.tasacionhc_conjunta";
		// These reflective calls sit outside the try, so their exceptions reach the caller instead
		// of being printed here.
		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");
		objectFactory = objectFactoryClass.newInstance();

		try {
			List<ArrayList<String>> resultado = new ArrayList<ArrayList<String>>();
			// Must run before the next line, because building the unmarshaller reads contexto.
			contexto = JAXBContext.newInstance(contextPath);

			unmarshaller = getUnmarshallerTasacionDesdeTasacionConjunta();

			// Reads the stream once into bytes, so the same data can be handed to several readers
			// with different charsets.
			byte[] datos = IOUtils.toByteArray(isTasacion);
			Reader in = new InputStreamReader(new ByteArrayInputStream(datos), "UTF-8");
			Reader in2 = new InputStreamReader(new ByteArrayInputStream(datos), "ISO-8859-1");
			Reader in3 = new InputStreamReader(new ByteArrayInputStream(datos), "CP1252");
			if (resultado.size() == 0) {
				JAXBElement<TasacionHCConjunta> tasacion = null;


				try {
					tasacion = (JAXBElement<TasacionHCConjunta>) unmarshaller.unmarshal(in);
				} catch (Exception e1) {
					// Reintento con ISO-8859-1 si falla la lectura en UTF-8
					try {
						tasacion = (JAXBElement<TasacionHCConjunta>) unmarshaller.unmarshal(in2);
					} catch (Exception e2) {
						e2.printStackTrace();
					} finally {
						in2.close();
						in.close();
					}
				} finally {
					in3.close();
				}


				// If both attempts fail, tasacion is still null and this call throws. The outer
				// catch prints that exception, and tasacionConjunta keeps whatever value it had
				// before.
				tasacionConjunta = tasacion.getValue();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an unmarshaller from contexto that validates against TasacionHC_Conjunta.xsd. The
	 * schema file is found under resources/xsd relative to the process's working directory. If the
	 * schema cannot be loaded, the SAXException is swallowed. The unmarshaller then comes back
	 * with no schema and no event handler, so reading goes ahead unvalidated.
	 */
	private Unmarshaller getUnmarshallerTasacionDesdeTasacionConjunta() throws JAXBException {
		Unmarshaller unmarshaller = null;
		try {
			unmarshaller = contexto.createUnmarshaller();
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(new StreamSource(
					new File(new File("resources/xsd").getAbsolutePath(), "TasacionHC_Conjunta.xsd")));
			unmarshaller.setSchema(schema);
			// Los errores de validacion no interrumpen la lectura
			unmarshaller.setEventHandler(new ValidationEventHandler() {

				@Override
				public boolean handleEvent(ValidationEvent event) {
					return true;
				}
			});
		} catch (SAXException e) {
		}

		return unmarshaller;
	}


	public TasacionHCConjunta getTasacionConjunta() {
		return tasacionConjunta;
	}

	public TasacionHC getTasacionHC() {
		return tasacionHC;
	}

	/**
	 * Lets a caller replace or clear the shared included-sheet result.
	 */
	public void setTasacionHC(TasacionHC tasacionHC) {
		this.tasacionHC = tasacionHC;
	}
}
