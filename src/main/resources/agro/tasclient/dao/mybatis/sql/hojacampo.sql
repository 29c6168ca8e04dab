-- Hoja de campo: validations run by Validador (ValidacionesMapper.cargarValidaciones) and the HC lookups of
-- HojaCampoMapper, ValidacionesMapper and TasacionConjuntaMapper. Wildcards: PLAN 9999, LINEA, TIPO_CAPITAL,
-- CULTIVO, TIPO_DOCUMENTO, MODELO 999, MODULO '99999', RIESGO '' and MODO_* '*' (apply to every value).
-- Lookup tables begin with PLAN, LINEA so that a condicionado file of the same name can replace their rows.
-- Accented texts are built with char() so the script reads the same in any default charset.

-- One row per validation class (clase/paquete for Class.forName); TIPO_ERROR E error, A aviso; GEN_OBSERVACIONES S
-- copies the text (observaciones.properties by code) to the firma observations; PASO is the step it checks
-- (1 definicion, 2 informacion, 3 muestreo, 5 adjuntos, 6 firma; ISTC 1 inspeccion, 2 gestion, 6 firma), 0 runs all.
CREATE TABLE VALIDACIONES (PAQUETE TEXT NOT NULL DEFAULT 'agro.tasclient.hojaCampo.validaciones.clases', CLASE TEXT NOT NULL,
  CODIGO_ERROR TEXT NOT NULL, DOC_APLICAR TEXT NOT NULL DEFAULT 'T', LEYENDA TEXT NOT NULL DEFAULT '8', TIPO_ERROR TEXT NOT NULL,
  GEN_OBSERVACIONES TEXT NOT NULL, DESCRIPTIVO_ERROR TEXT NOT NULL, PLAN INTEGER NOT NULL DEFAULT 9999,
  LINEA INTEGER NOT NULL DEFAULT 999, MODULO TEXT NOT NULL DEFAULT '99999', TIPO_CAPITAL INTEGER NOT NULL DEFAULT 999,
  CULTIVO INTEGER NOT NULL DEFAULT 999, RIESGO TEXT NOT NULL DEFAULT '', TIPO_DOCUMENTO INTEGER NOT NULL DEFAULT 999,
  MODELO INTEGER NOT NULL DEFAULT 999, ACCION TEXT NOT NULL DEFAULT 'I', MODO_APERTURA TEXT NOT NULL DEFAULT '*',
  MODO_PERITACION TEXT NOT NULL DEFAULT '*', PASO INTEGER NOT NULL);
INSERT INTO VALIDACIONES (CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('Validacion00001_CabeceraNif', '00001', 'E', 'N', 2, 'NIF del asegurado no v' || char(225) || 'lido.'),
  ('Validacion00002_Referencia', '00002', 'E', 'N', 2, 'La referencia de la hoja no coincide con la de sus siniestros.'),
  ('Validacion00003_Colectivo', '00003', 'E', 'N', 2, 'Referencia del colectivo obligatoria.'),
  ('Validacion00004_ReferenciaSeguro', '00004', 'E', 'N', 2, 'Referencia del seguro obligatoria.'),
  ('Validacion00005_TasacionAnteriorTipoCapital', '00005', 'E', 'N', 1, 'El tipo de capital de la tasaci' || char(243) || 'n anterior no coincide con el de la parcela.'),
  ('Validacion00006_HojaParcela', '00006', 'E', 'N', 2, 'N' || char(250) || 'mero de hoja obligatorio.'),
  ('Validacion00007_NumeroParcela', '00007', 'E', 'N', 2, 'N' || char(250) || 'mero de parcela obligatorio.'),
  ('Validacion00008_SIGPAC', '00008', 'E', 'N', 2, 'Datos SIGPAC obligatorios.'),
  ('Validacion00009_TipoCapitalParcela', '00009', 'E', 'N', 2, 'Tipo de capital de la parcela obligatorio.'),
  ('Validacion00010_SIGPACModificado', '00010', 'A', 'S', 2, 'SIGPAC modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00011_AmbitoHojaCampo', '00011', 'E', 'N', 2, 'El ' || char(225) || 'mbito de la parcela no existe en el condicionado.'),
  ('Validacion00012_AmbitoHojaCampoModificado', '00012', 'A', 'S', 2, char(193) || 'mbito de la parcela modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00013_EspecieCondicionado', '00013', 'E', 'N', 2, 'Cultivo o variedad no existe en el condicionado.'),
  ('Validacion00014_DescriptivoVariedad', '00014', 'E', 'N', 2, 'Descriptivo de la variedad obligatorio.'),
  ('Validacion00015_DescriptivoVariedadModificado', '00015', 'A', 'S', 2, 'Descriptivo de la variedad modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00016_Especie', '00016', 'A', 'S', 2, 'Cultivo o variedad modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00017_FechaRecoleccion', '00017', 'E', 'N', 2, 'Fecha de recolecci' || char(243) || 'n obligatoria.'),
  ('Validacion00018_FRecoleccionAnteriorFTasacion', '00018', 'E', 'N', 2, 'Parcela no recolectada con fecha de recolecci' || char(243) || 'n anterior a la de tasaci' || char(243) || 'n.'),
  ('Validacion00019_FRecoleccionPosteriorFTasacion', '00019', 'E', 'N', 2, 'Parcela recolectada con fecha de recolecci' || char(243) || 'n posterior a la de tasaci' || char(243) || 'n.'),
  ('Validacion00020_DenominacionOrigen', '00020', 'A', 'S', 2, 'Denominaci' || char(243) || 'n de origen modificada respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00021_OpcionDestino', '00021', 'A', 'S', 2, 'Destino modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00022_PracticaCultural', '00022', 'A', 'S', 2, 'Pr' || char(225) || 'ctica cultural modificada respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00023_SistemaCultivo', '00023', 'A', 'S', 2, 'Sistema de cultivo modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00024_SistemaProduccion', '00024', 'A', 'S', 2, 'Sistema de producci' || char(243) || 'n modificado respecto a la contrataci' || char(243) || 'n.'),
  ('Validacion00025_FechaComunicacionSiniestro', '00025', 'E', 'N', 2, 'Fauna causante no admitida para cereales.'),
  ('Validacion00026_Siniestro', '00026', 'E', 'N', 2, 'Debe indicar al menos un siniestro.'),
  ('Validacion00027_SiniestroIncidenciaImpago', '00027', 'E', 'N', 2, 'Siniestro con incidencia de impago.'),
  ('Validacion00028_CodigoPeritoConsorcio', '00028', 'E', 'N', 6, 'C' || char(243) || 'digo de Perito de Consorcio no v' || char(225) || 'lido.'),
  ('Validacion00029_CodigoPerito', '00029', 'E', 'N', 2, 'C' || char(243) || 'digo de perito obligatorio.'),
  ('Validacion00030_HojaEncargo', '00030', 'E', 'N', 2, 'Hoja de encargo obligatoria.'),
  ('Validacion00032_AnularHojaCampo', '00032', 'E', 'N', 1, 'Hoja de campo anulada obligatoria y distinta de la propia hoja.'),
  ('Validacion00033_FTasacionAnteriorFOcurrencia', '00033', 'E', 'N', 2, 'La fecha de ocurrencia debe ser anterior a la fecha de tasaci' || char(243) || 'n.'),
  ('Validacion00034_FechaTasacion', '00034', 'E', 'N', 1, 'Fecha de tasaci' || char(243) || 'n obligatoria.'),
  ('Validacion00035_FTasacionSuperiorFActual', '00035', 'E', 'N', 1, 'Fecha de tasaci' || char(243) || 'n superior a la actual.'),
  ('Validacion00036_HojaCampoAnulada', '00036', 'E', 'N', 1, 'Doble anulaci' || char(243) || 'n no permitida o sistema de protecci' || char(243) || 'n distinto del contratado.'),
  ('Validacion00036_SistemaProteccion', '00036', 'E', 'N', 2, 'Doble anulaci' || char(243) || 'n no permitida o sistema de protecci' || char(243) || 'n distinto del contratado.'),
  ('Validacion00037_NumeroVisita', '00037', 'E', 'N', 1, 'N' || char(186) || ' de visita obligatorio.'),
  ('Validacion00038_SuperficieReal', '00038', 'E', 'N', 2, 'Superficie real obligatoria.'),
  ('Validacion00039_SistemaAlmacenaje', '00039', 'E', 'N', 2, 'Sistema de almacenaje obligatorio para este cultivo.'),
  ('Validacion00040_SistemaAlmacenajeModificado', '00040', 'A', 'S', 2, 'Sistema de almacenaje modificado entre hojas de comprobaci' || char(243) || 'n.'),
  ('Validacion00041_EmailConfirmacion', '00041', 'E', 'N', 6, 'El e-mail indicado no coincide con el de confirmaci' || char(243) || 'n'),
  ('Validacion00042_MuestreoRestoAdversidades', '00042', 'E', 'N', 3, 'Muestreo de resto de adversidades sin el riesgo 80.'),
  ('Validacion00043_MesRepercusion', '00043', 'E', 'N', 3, 'Mes de repercusi' || char(243) || 'n obligatorio.'),
  ('Validacion00044_CompararFechasOcurrencias', '00044', 'E', 'N', 2, 'Fecha de ocurrencia fuera del periodo de garant' || char(237) || 'as de la p' || char(243) || 'liza principal.'),
  ('Validacion00045_CompararFechasOcurrenciasAviso', '00045', 'A', 'S', 2, 'Fecha de ocurrencia fuera del periodo de garant' || char(237) || 'as de la p' || char(243) || 'liza principal con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00046_FechaFueraGarantiaComplementaria', '00046', 'E', 'N', 2, 'Fecha de ocurrencia fuera del periodo de garant' || char(237) || 'as de la p' || char(243) || 'liza complementaria.'),
  ('Validacion00047_FechaFueraGarantiaComplementaria', '00047', 'A', 'S', 2, 'Fecha de ocurrencia fuera del periodo de garant' || char(237) || 'as de la p' || char(243) || 'liza complementaria con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00048_RiesgoTasado', '00048', 'E', 'N', 2, 'Riesgo del siniestro no incluido en la peritaci' || char(243) || 'n sin visto bueno.'),
  ('Validacion00049_RiesgoPeritacionSiniestro', '00049', 'E', 'N', 2, 'Riesgo de la peritaci' || char(243) || 'n no declarado en el siniestro sin visto bueno.'),
  ('Validacion00050_FOcurrenciaPosteriorFLimiteGarantia', '00050', 'E', 'N', 2, 'Fecha de ocurrencia posterior al fin de garant' || char(237) || 'as.'),
  ('Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAviso', '00051', 'A', 'S', 2, 'Fecha de ocurrencia posterior al fin de garant' || char(237) || 'as con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00052_VistoBuenoRiesgoPeritacion', '00052', 'E', 'N', 2, 'Falta el visto bueno de los riesgos de la peritaci' || char(243) || 'n.'),
  ('Validacion00053_FOcurrenciaAnteriorFContratacion', '00053', 'E', 'N', 2, 'Fecha de ocurrencia en los 6 d' || char(237) || 'as siguientes a la entrada en vigor.'),
  ('Validacion00054_FOcurrenciaAnteriorFEntradaVigor', '00054', 'E', 'N', 2, 'Fecha de ocurrencia anterior a la entrada en vigor.'),
  ('Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAviso', '00055', 'A', 'S', 2, 'Fecha de ocurrencia anterior a la entrada en vigor con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00056_RiesgoEspecificado', '00056', 'E', 'N', 2, 'Debe indicar al menos un riesgo a tasar.'),
  ('Validacion00057_RiesgoSequiaNoCompatible', '00057', 'E', 'N', 2, 'Riesgo de sequ' || char(237) || 'a no compatible con el sistema de cultivo.'),
  ('Validacion00058_RiesgoIncompatibleTipoCapitalCET', '00058', 'E', 'N', 2, 'Riesgo 10 incompatible con el tipo de capital.'),
  ('Validacion00061_RiesgosIncompatibles', '00061', 'E', 'N', 2, 'Riesgos 03 y 80 incompatibles con el sistema de cultivo.'),
  ('Validacion00062_PGarantiasPpalCodTas', '00062', 'E', 'N', 6, 'Todas las fechas de ocurrencia del riesgo fuera de garant' || char(237) || 'as de la p' || char(243) || 'liza principal.'),
  ('Validacion00063_PGarantiasPpalCodTas', '00063', 'A', 'S', 6, 'Todas las fechas de ocurrencia del riesgo fuera de garant' || char(237) || 'as de la p' || char(243) || 'liza principal con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00064_PGarantiasComplCodTas', '00064', 'E', 'N', 6, 'Todas las fechas de ocurrencia del riesgo fuera de garant' || char(237) || 'as de la p' || char(243) || 'liza complementaria.'),
  ('Validacion00065_PGarantiasComplCodTas', '00065', 'A', 'S', 6, 'Todas las fechas de ocurrencia del riesgo fuera de garant' || char(237) || 'as de la p' || char(243) || 'liza complementaria con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00066_DatosEspecieCotoObligatorio', '00066', 'E', 'N', 6, 'Datos del coto de la especie causante incompletos.'),
  ('Validacion00067_DatosEspecieCausante', '00067', 'E', 'N', 6, 'Especie causante obligatoria para los riesgos 17 y 92.'),
  ('Validacion00068_Coeficiente', '00068', 'E', 'N', 6, 'Coeficiente de extensi' || char(243) || 'n de garant' || char(237) || 'as incorrecto.'),
  ('Validacion00068_CoeficienteExtensionGarantias', '00068', 'E', 'N', 6, 'Coeficiente de extensi' || char(243) || 'n de garant' || char(237) || 'as incorrecto.'),
  ('Validacion00069_PorcentajeDaniosKilosPerdidos', '00069', 'E', 'N', 3, 'Los kilos perdidos no corresponden al porcentaje de da' || char(241) || 'os.'),
  ('Validacion00070_PorcentajeDauf1oSuperior', '00070', 'E', 'N', 3, 'Da' || char(241) || 'o de cantidad o calidad de un riesgo superior al 100%.'),
  ('Validacion00071_PorcentajeDauf1oSuperior', '00071', 'E', 'N', 3, 'La suma de da' || char(241) || 'os de los riesgos supera el 100%.'),
  ('Validacion00072_ProduccionAfectadaMayorPRE', '00072', 'E', 'N', 3, 'Producci' || char(243) || 'n afectada de un riesgo mayor que el PRE.'),
  ('Validacion00073_RTasablesRCubiertoSuperficie', '00073', 'E', 'N', 3, 'Superficie afectada distinta entre riesgos del mismo tipo.'),
  ('Validacion00074_RTasablesSuperficieAfectada', '00074', 'E', 'N', 3, 'Superficie afectada nula o mayor que la superficie real.'),
  ('Validacion00075_MinimoIndemnizable', '00075', 'E', 'N', 3, 'La suma de da' || char(241) || 'os es menor que el m' || char(237) || 'nimo indemnizable.'),
  ('Validacion00076_KilosPerdidos', '00076', 'E', 'N', 3, 'Los kilos perdidos de los riesgos no coinciden con los del resultado.'),
  ('Validacion00077_ValorDauf1osMuestreo', '00077', 'E', 'N', 3, 'El valor de da' || char(241) || 'os no coincide con el total del muestreo.'),
  ('Validacion00078_Dauf1oCalidad', '00078', 'E', 'N', 3, 'Da' || char(241) || 'os de calidad de los riesgos distintos de los del muestreo.'),
  ('Validacion00079_Dauf1oCantidad', '00079', 'E', 'N', 3, 'Da' || char(241) || 'os de cantidad de los riesgos distintos de los del muestreo.'),
  ('Validacion00080_CodigoEstacionTasacion', '00080', 'E', 'N', 6, 'C' || char(243) || 'digo de estado de tasaci' || char(243) || 'n incorrecto.'),
  ('Validacion00083_EstadoTasacionFaltaMuestras', '00083', 'E', 'N', 3, 'Estado de tasaci' || char(243) || 'n 2 (falta de muestras) con PRE o PRF.'),
  ('Validacion00084_CulVarFactoresPoliza', '00084', 'E', 'N', 2, 'Cultivo, variedad o factores modificados sin estado de tasaci' || char(243) || 'n admitido.'),
  ('Validacion00085_Dauf1oPrePrf', '00085', 'E', 'N', 3, 'Da' || char(241) || 'os, franquicia, PRE y PRF no coherentes.'),
  ('Validacion00086_RiesgoFaltaMuestras', '00086', 'E', 'N', 3, 'Riesgo en falta de muestras con PRE o PRF.'),
  ('Validacion00087_RiesgoPlantacionFaltaCodigo', '00087', 'E', 'N', 6, 'Falta el c' || char(243) || 'digo de riesgo de plantaci' || char(243) || 'n.'),
  ('Validacion00088_CompIndemnErroneas', '00088', 'E', 'N', 6, 'Compensaciones mayores que el valor asegurable o asegurado.'),
  ('Validacion00089_CompensacionesDeducciones', '00089', 'E', 'N', 6, 'Compensaciones y deducciones incorrectas.'),
  ('Validacion00090_RiesgoCompDeduccImporte', '00090', 'E', 'N', 6, 'Importe y c' || char(243) || 'digo de compensaci' || char(243) || 'n o deducci' || char(243) || 'n no coinciden.'),
  ('Validacion00091_Dauf1oPrePrf', '00091', 'E', 'N', 3, 'Da' || char(241) || 'os o p' || char(233) || 'rdidas sin PRE ni PRF.'),
  ('Validacion00092_DiferenciaAsegurada', '00092', 'A', 'N', 6, 'El PRE difiere m' || char(225) || 's de un 50% de la producci' || char(243) || 'n asegurada.'),
  ('Validacion00093_CodigoReduccion', '00093', 'E', 'N', 6, 'PRE menor que la producci' || char(243) || 'n asegurada sin c' || char(243) || 'digo de reducci' || char(243) || 'n.'),
  ('Validacion00095_PrfMayorPre', '00095', 'E', 'N', 3, 'El PRF es mayor que el PRE.'),
  ('Validacion00097_NifFirma', '00097', 'E', 'N', 6, 'NIF del firmante no v' || char(225) || 'lido.'),
  ('Validacion00098_NumeroMovilAsegurado', '00098', 'E', 'N', 6, 'El N' || char(186) || ' de Movil del Asegurado tiene un formato no v' || char(225) || 'lido en los datos de firma.'),
  ('Validacion00099_FechaFirmaSuperiorActual', '00099', 'E', 'N', 6, 'Fecha de firma incorrecta o superior a la actual.'),
  ('Validacion00100_SinLugarFirma', '00100', 'E', 'N', 6, 'Lugar de firma sin definir.'),
  ('Validacion00101_RiesgoNoCubierto', '00101', 'E', 'N', 6, 'Riesgo tasado no cubierto por la p' || char(243) || 'liza.'),
  ('Validacion00102_RiesgoNoCubierto', '00102', 'A', 'S', 6, 'Riesgo tasado no cubierto por la p' || char(243) || 'liza con datos de contrataci' || char(243) || 'n modificados.'),
  ('Validacion00103_FirmaNif', '00103', 'E', 'N', 6, 'El NIF del firmante es incorrecto.'),
  ('Validacion00105_SumaDaniosKgPerdidos', '00105', 'E', 'N', 3, 'Los kilos perdidos no corresponden al da' || char(241) || 'o sin muestreo.'),
  ('Validacion00107_ExistenciaDaniosAnteriores', '00107', 'A', 'N', 3, 'Existen da' || char(241) || 'os de visitas anteriores.'),
  ('Validacion00111_AfeccionVisitaAnterior', '00111', 'E', 'N', 3, 'Falta la afecci' || char(243) || 'n de la visita anterior en los estratos.'),
  ('Validacion00117_CapacidadProductivaSuficiente', '00117', 'A', 'N', 3, 'Capacidad productiva igual o superior a la asegurada.'),
  ('Validacion00118_IndustriaDanioCantidad', '00118', 'E', 'N', 3, 'Da' || char(241) || 'o de cantidad no permitido para destino industria.'),
  ('Validacion00119_MedidasPreventivas', '00119', 'E', 'N', 2, 'Medidas preventivas incorrectas.'),
  ('Validacion00120_PerdidaAptitud', '00120', 'E', 'N', 3, 'P' || char(233) || 'rdida de aptitud incorrecta.'),
  ('Validacion00121_DeduccionCalculada', '00121', 'E', 'N', 3, 'Deducci' || char(243) || 'n calculada sin riesgo con deducci' || char(243) || 'n.'),
  ('Validacion00128_Email', '00128', 'E', 'N', 6, 'E-mail del asegurado no v' || char(225) || 'lido.'),
  ('Validacion00129_OrdenRiesgos', '00129', 'E', 'N', 2, 'Riesgos en orden incorrecto.'),
  ('Validacion00145_HojasEstadoFenologicoB', '00145', 'E', 'N', 2, 'Hojas en estado fenol' || char(243) || 'gico B fuera de 1 a 99.'),
  ('Validacion00212_NoNascenciaPrimero', '00212', 'E', 'N', 2, 'Los riesgos de no nascencia deben ir primero.'),
  ('Validacion00214_NoCompatibleSecano', '00214', 'E', 'N', 2, 'Riesgo 80 no compatible con el sistema de cultivo.'),
  ('Validacion00231_RiesgosNoPermitidos', '00231', 'E', 'N', 2, 'Riesgos 17 y 92 no permitidos a la vez.'),
  ('Validacion00232_RiesgosValidoRegadio', '00232', 'E', 'N', 2, 'Riesgos 03 y 05 no admitidos con el sistema de cultivo.'),
  ('Validacion00235_ObligatoriedadDocumentoIncendio', '00235', 'A', 'N', 5, 'Falta adjuntar el documento de incendio.'),
  ('ValidacionVistoBuenoRiesgos', '00052', 'E', 'N', 2, 'Falta el visto bueno de los riesgos de la peritaci' || char(243) || 'n.');
INSERT INTO VALIDACIONES (MODELO, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  (103, 'Validacion00109_UnidadesEstrato', '00109', 'E', 'N', 3, 'Las unidades de los estratos no suman las de la parcela.'),
  (104, 'Validacion00109_UnidadesEstrato', '00109', 'E', 'N', 3, 'Las unidades de los estratos no suman las de la parcela.'),
  (106, 'Validacion00109_UnidadesEstrato', '00109', 'E', 'N', 3, 'Las unidades de los estratos no suman las de la parcela.'),
  (107, 'Validacion00109_UnidadesEstrato', '00109', 'E', 'N', 3, 'Las unidades de los estratos no suman las de la parcela.'),
  (114, 'Validacion00109_UnidadesEstrato', '00109', 'E', 'N', 3, 'Las unidades de los estratos no suman las de la parcela.'),
  (112, 'Validacion00096_ValorAsegurable', '00096', 'E', 'N', 6, 'Valor asegurable incorrecto.'),
  (113, 'Validacion00096_ValorAsegurable', '00096', 'E', 'N', 6, 'Valor asegurable incorrecto.'),
  (103, 'Validacion00104_NumeroPlantas', '00104', 'E', 'N', 2, 'N' || char(186) || ' de plantas obligatorio.'),
  (104, 'Validacion00104_NumeroPlantas', '00104', 'E', 'N', 2, 'N' || char(186) || ' de plantas obligatorio.'),
  (106, 'Validacion00104_NumeroPlantas', '00104', 'E', 'N', 2, 'N' || char(186) || ' de plantas obligatorio.'),
  (107, 'Validacion00104_NumeroPlantas', '00104', 'E', 'N', 2, 'N' || char(186) || ' de plantas obligatorio.'),
  (108, 'Validacion00122_SumaPlantasEstratos', '00122', 'E', 'N', 3, 'Las plantas de los estratos no suman las peritadas.'),
  (108, 'Validacion00123_SumaPlantasEstratos1erStro', '00123', 'E', 'N', 3, 'Las plantas de los estratos no suman las del primer siniestro.'),
  (108, 'Validacion00124_PesoPinaEstrato', '00124', 'E', 'N', 3, 'Peso de pi' || char(241) || 'a del estrato incorrecto.'),
  (108, 'Validacion00125_PesoPinaPeritacionDiferenteMuestreo', '00125', 'E', 'N', 3, 'Peso de pi' || char(241) || 'a de la peritaci' || char(243) || 'n distinto del muestreo.'),
  (108, 'Validacion00126_NombreEstrato', '00126', 'E', 'N', 3, 'Estrato con peso de pi' || char(241) || 'a sin nombre.'),
  (108, 'Validacion00127_ProduccionPotencial', '00127', 'A', 'N', 3, 'Producci' || char(243) || 'n potencial fuera de rango.'),
  (108, 'Validacion00130_KgDescontar', '00130', 'E', 'N', 3, 'Kilos a descontar superiores en m' || char(225) || 's de un 10% a los kilos perdidos.'),
  (108, 'Validacion00131_CoeficienteReductorPina', '00131', 'E', 'N', 3, 'Coeficiente reductor de pi' || char(241) || 'a fuera de 0 a 1.'),
  (108, 'Validacion00132_EstratoSinTasar', '00132', 'E', 'N', 3, 'Hay un estrato sin tasar.'),
  (108, 'Validacion00133_KilosDescontarTasacionAnterior', '00133', 'E', 'N', 3, 'Quedan estratos sin aplicar la visita anterior.'),
  (108, 'Validacion00135_DiferenciaProduccionesMayor50', '00135', 'A', 'N', 3, 'Producci' || char(243) || 'n potencial difiere un 50% o m' || char(225) || 's de la asegurada.'),
  (108, 'Validacion00137_DiferenciaProduccionesMenor10', '00137', 'A', 'N', 3, 'Producci' || char(243) || 'n potencial difiere menos de un 10% de la asegurada.'),
  (108, 'Validacion00138_ProduccionPotencialMenorAsegurada', '00138', 'A', 'N', 3, 'Producci' || char(243) || 'n potencial menor que la asegurada.'),
  (108, 'Validacion00139_FaltaCET6162', '00139', 'E', 'N', 6, 'Ning' || char(250) || 'n riesgo tiene da' || char(241) || 'os, importe ni estado de tasaci' || char(243) || 'n 61 o 62.'),
  (108, 'Validacion00140_FaltaCET62', '00140', 'E', 'N', 6, 'Riesgo sin da' || char(241) || 'os sin estado de tasaci' || char(243) || 'n 62.'),
  (108, 'Validacion00141_DanioPlantaMadreMayor100', '00141', 'E', 'N', 3, 'Da' || char(241) || 'o en planta madre superior al 100%.'),
  (108, 'Validacion00142_DanioPlantaHijaMayor100', '00142', 'E', 'N', 3, 'Da' || char(241) || 'o en hijas superior al 100%.'),
  (108, 'Validacion00143_DanioPlantaHijaNoIndicado', '00143', 'E', 'N', 3, 'Da' || char(241) || 'o en hijas del muestreo no indicado en los riesgos.'),
  (108, 'Validacion00144_PorcentajeDanioKilosPerdidos', '00144', 'E', 'N', 3, 'Los kilos perdidos no corresponden al porcentaje de da' || char(241) || 'os.');
INSERT INTO VALIDACIONES (MODO_PERITACION, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('I', 'Validacion00031_NVisitaMayorNVisitaAnterior', '00031', 'E', 'N', 1, 'El n' || char(186) || ' de visita no corresponde a las visitas anteriores.'),
  ('C', 'Validacion00110_TasacionConjuntaPREAnterior', '00110', 'E', 'N', 3, 'Tasaci' || char(243) || 'n conjunta con PRE de visita anterior.'),
  ('C', 'Validacion00112_TasacionConjuntaCapacidadProductiva', '00112', 'E', 'N', 3, 'Falta la capacidad productiva anterior en hojas incluidas.'),
  ('C', 'Validacion00113_TasacionConjuntaProdAnioAnterior', '00113', 'E', 'N', 3, 'Hojas incluidas sin producci' || char(243) || 'n asegurada del a' || char(241) || 'o anterior.'),
  ('C', 'Validacion00114_TasacionConjuntaSumaProdAnioAnterior', '00114', 'E', 'N', 3, 'La producci' || char(243) || 'n del a' || char(241) || 'o anterior no suma la de las hojas incluidas.'),
  ('C', 'Validacion00115_TasacionConjuntaSumaProdAnioAnterior', '00115', 'E', 'N', 3, 'Faltan datos de reparto en las hojas incluidas.');
INSERT INTO VALIDACIONES (MODELO, MODO_PERITACION, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  (101, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (103, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (104, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (106, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (107, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (108, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (109, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.'),
  (114, 'C', 'Validacion00116_TasacionConjuntaSumaCapacidadProductiva', '00116', 'E', 'N', 3, 'La capacidad productiva no suma la de las hojas incluidas.');
INSERT INTO VALIDACIONES (RIESGO, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('57', 'Validacion00060_RiesgoIncompatibleTipoCapital', '00060', 'E', 'N', 2, 'Riesgo incompatible con el tipo de capital.'),
  ('59', 'Validacion00060_RiesgoIncompatibleTipoCapital', '00060', 'E', 'N', 2, 'Riesgo incompatible con el tipo de capital.'),
  ('10', 'Validacion00060_RiesgoIncompatibleTipoCapital', '00060', 'E', 'N', 2, 'Riesgo incompatible con el tipo de capital.'),
  ('15', 'Validacion00097_DanioSuperiorLimiteDanioRiego', '00097', 'E', 'N', 6, 'Los da' || char(241) || 'os de los riesgos 15 y 50 superan el l' || char(237) || 'mite de da' || char(241) || 'os de la p' || char(243) || 'liza.'),
  ('50', 'Validacion00097_DanioSuperiorLimiteDanioRiego', '00097', 'E', 'N', 6, 'Los da' || char(241) || 'os de los riesgos 15 y 50 superan el l' || char(237) || 'mite de da' || char(241) || 'os de la p' || char(243) || 'liza.');
INSERT INTO VALIDACIONES (TIPO_DOCUMENTO, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  (2, 'Validacion00094_PREProdTotSiniestro', '00094', 'E', 'N', 3, 'El PRE es menor que la producci' || char(243) || 'n total.'),
  (8, 'Validacion00041_EmailConfirmacion', '00041', 'E', 'N', 6, 'El e-mail indicado no coincide con el de confirmaci' || char(243) || 'n'),
  (8, 'Validacion00103_FirmaNif', '00103', 'E', 'N', 6, 'El NIF del firmante es incorrecto.'),
  (8, 'Validacion00128_Email', '00128', 'E', 'N', 6, 'E-mail del asegurado no v' || char(225) || 'lido.');
INSERT INTO VALIDACIONES (PAQUETE, MODELO, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00108_Dauf1oPrediscoFauna', '00108', 'E', 'N', 3, 'Da' || char(241) || 'o por pedrisco o fauna con PRF.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00134_CalculoIndemnizacion', '00134', 'E', 'N', 3, 'C' || char(225) || 'lculo de indemnizaci' || char(243) || 'n incorrecto.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00136_Dauf1oPosterior100', '00136', 'E', 'N', 3, 'Da' || char(241) || 'os posteriores a un da' || char(241) || 'o del 100%.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00166_DatosControl', '00166', 'E', 'N', 3, 'Los kilos perdidos no coinciden con los datos de control.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00210_RiesgoPedrisco', '00210', 'E', 'N', 3, 'Da' || char(241) || 'os de pedrisco incorrectos.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.cereales', 105, 'Validacion00233_SupReduccion', '00233', 'E', 'N', 3, 'Superficie de reducci' || char(243) || 'n incorrecta.');
INSERT INTO VALIDACIONES (PAQUETE, MODO_PERITACION, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('agro.tasclient.hojaCampo.conjunta.validaciones', 'C', 'Validacion00500_TC_DefinitivaAnulativa', '00500', 'E', 'N', 1, 'Hojas incluidas incompatibles con visitas definitivas anteriores.'),
  ('agro.tasclient.hojaCampo.conjunta.validaciones', 'C', 'Validacion00501_TC_InmediataNVisita', '00501', 'E', 'N', 1, 'N' || char(186) || ' de visita de una hoja incluida no v' || char(225) || 'lido.');
INSERT INTO VALIDACIONES (PAQUETE, TIPO_DOCUMENTO, CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00300_FechaOcurrencia', '00300', 'E', 'N', 2, 'Fecha declarada del siniestro vac' || char(237) || 'a o no anterior a la fecha del acta.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00301_FechaRecoleccion', '00301', 'E', 'N', 2, 'Fecha de recolecci' || char(243) || 'n vac' || char(237) || 'a o fuera del plazo del acta.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00302_FechaDedicacion', '00302', 'E', 'N', 1, 'Fecha de imputaci' || char(243) || 'n de la dedicaci' || char(243) || 'n vac' || char(237) || 'a o posterior a la del acta.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00303_PorcentajeDedicacionJornada', '00303', 'E', 'N', 1, 'Porcentaje de dedicaci' || char(243) || 'n de la jornada superior al 100%.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00304_PorcentajeDedicacionPerito', '00304', 'E', 'N', 1, 'Perito sin dedicaci' || char(243) || 'n o con dedicaci' || char(243) || 'n del 0%.'),
  ('agro.tasclient.hojaCampo.validaciones.clases.istc', 8, 'Validacion00305_ObservacionesParcela', '00305', 'E', 'N', 2, 'Parcela con estado de tasaci' || char(243) || 'n sin observaciones.');

-- Modelos de tasacion (TIPO_DOCUMENTO 1 inmediata, 2 definitiva) and the modelo of each linea, visit type and
-- tipo de capital range; LINEA 999 rows are the generic and instalaciones models of any other linea.
CREATE TABLE MODELOS (MODELO INTEGER PRIMARY KEY, TIPO_DOCUMENTO INTEGER NOT NULL, DESCRIPCION TEXT NOT NULL);
INSERT INTO MODELOS VALUES (101, 1, 'VI' || char(209) || 'A INMEDIATA'), (103, 1, 'FRUTALES INMEDIATA'), (104, 2, 'FRUTALES DEFINITIVA'),
  (105, 2, 'CEREALES'), (106, 1, 'C' || char(205) || 'TRICOS INMEDIATA'), (107, 2, 'C' || char(205) || 'TRICOS DEFINITIVA'),
  (108, 1, 'PL' || char(193) || 'TANO'), (109, 2, 'VI' || char(209) || 'A DEFINITIVA'), (110, 1, 'GEN' || char(201) || 'RICA INMEDIATA'),
  (111, 2, 'GEN' || char(201) || 'RICA DEFINITIVA'), (112, 1, 'INSTALACIONES INMEDIATA'), (113, 2, 'INSTALACIONES DEFINITIVA'),
  (114, 2, 'OLIVAR');
CREATE TABLE MODELOS_LINEA (LINEA INTEGER NOT NULL, TIPO_VISITA INTEGER NOT NULL, CAPITAL_DESDE INTEGER NOT NULL,
  CAPITAL_HASTA INTEGER NOT NULL, MODELO INTEGER NOT NULL);
INSERT INTO MODELOS_LINEA VALUES (999, 1, 0, 99, 110), (999, 2, 0, 99, 111), (999, 1, 100, 999, 112), (999, 2, 100, 999, 113),
  (309, 2, 0, 99, 105), (331, 1, 0, 99, 103), (331, 2, 0, 99, 104), (334, 2, 0, 99, 114),
  (332, 1, 0, 99, 106), (332, 2, 0, 99, 107), (333, 1, 0, 99, 108), (335, 1, 0, 99, 101), (335, 2, 0, 99, 109);

-- Code/text lists of the hoja de campo, by TABLA: causas de anulacion (codes 1, 2... in order, 1 does not annul),
-- especies causantes, estados de tasacion, compensaciones (C) y deducciones (D), reducciones del PRE, and the
-- combos the factores name (sistema de cultivo, sistema de produccion, destino, PCFM36 denominacion de origen,
-- ciclo de cultivo, rotacion).
CREATE TABLE VALORES_HC (PLAN INTEGER NOT NULL DEFAULT 9999, LINEA INTEGER NOT NULL DEFAULT 999, TABLA TEXT NOT NULL,
  MODULO TEXT NOT NULL DEFAULT '99999', CODIGO TEXT NOT NULL, DESCRIPCION TEXT NOT NULL);
INSERT INTO VALORES_HC (TABLA, CODIGO, DESCRIPCION) VALUES ('CAUSA_ANULACION', '1', 'SIN ANULACI' || char(211) || 'N'),
  ('CAUSA_ANULACION', '2', 'ANULA POR ERROR EN LA HOJA ANULADA'), ('CAUSA_ANULACION', '3', 'ANULA POR NUEVA TASACI' || char(211) || 'N'),
  ('ESPECIE_CAUSANTE', '1', 'CONEJO'), ('ESPECIE_CAUSANTE', '2', 'JABAL' || char(205)), ('ESPECIE_CAUSANTE', '3', 'CIERVO'),
  ('ESPECIE_CAUSANTE', '4', 'CORZO'), ('ESPECIE_CAUSANTE', '5', 'LIEBRE'), ('ESPECIE_CAUSANTE', '6', 'AVES'),
  ('ESTADO_TASACION', '02', 'FALTA DE MUESTRAS'),
  ('COMPENSACION_DEDUCCION', 'C1', 'Compensaci' || char(243) || 'n'), ('COMPENSACION_DEDUCCION', 'D1', 'Deducci' || char(243) || 'n'),
  ('REDUCCION_PRE', '1', 'REDUCCI' || char(211) || 'N DEL PRE'),
  ('SISTEMA_CULTIVO', '1', 'SECANO'), ('SISTEMA_CULTIVO', '2', 'REGAD' || char(205) || 'O'),
  ('SISTEMA_PRODUCCION', '1', 'CONVENCIONAL'), ('SISTEMA_PRODUCCION', '2', 'ECOL' || char(211) || 'GICO'),
  ('DESTINO', '1', 'CONSUMO EN FRESCO'), ('DESTINO', '2', 'INDUSTRIA'),
  ('PCFM36', '0', 'SIN DENOMINACI' || char(211) || 'N DE ORIGEN');

-- Factores of the Atributos step (HojaCampoInformacionAtribParcelaController reads them split on '-'): GRUPO 1
-- tasacion (DatosPeritacion), 2 contratacion (DatosVariables of the capital); TABLA the VALORES_HC combo or '';
-- TIPO_DATO 1 texto, 2 entero, 3 decimal, 4 fecha, 5 S/N, 6 entero largo; CAMPO the property; EN_TC S also in a TC.
CREATE TABLE FACTORES_HC (PLAN INTEGER NOT NULL DEFAULT 9999, LINEA INTEGER NOT NULL DEFAULT 999,
  TIPO_CAPITAL INTEGER NOT NULL DEFAULT 999, MODELO INTEGER NOT NULL DEFAULT 999, GRUPO INTEGER NOT NULL, CONCEPTO INTEGER NOT NULL,
  ETIQUETA TEXT NOT NULL, ORDEN INTEGER NOT NULL, TABLA TEXT NOT NULL DEFAULT '', TIPO_DATO INTEGER NOT NULL, CAMPO TEXT NOT NULL,
  LONGITUD INTEGER NOT NULL DEFAULT 0, DECIMALES INTEGER NOT NULL DEFAULT 0, EN_TC TEXT NOT NULL DEFAULT 'S');
INSERT INTO FACTORES_HC (GRUPO, CONCEPTO, ETIQUETA, ORDEN, TABLA, TIPO_DATO, CAMPO, LONGITUD, DECIMALES) VALUES
  (1, 258, 'Superficie real (ha)', 1, '', 3, 'SuperficieReal', 10, 2),
  (1, 117, 'N' || char(186) || ' de unidades reales', 2, '', 6, 'NumUnidReales', 8, 0),
  (1, 112, 'Fecha de recolecci' || char(243) || 'n', 3, '', 4, 'FecRecol', 0, 0),
  (2, 123, 'Sistema de cultivo', 1, 'SISTEMA_CULTIVO', 2, 'SisCult', 0, 0),
  (2, 616, 'Sistema de producci' || char(243) || 'n', 2, 'SISTEMA_PRODUCCION', 2, 'SisProd', 0, 0),
  (2, 110, 'Destino', 3, 'DESTINO', 2, 'Dest', 0, 0),
  (2, 107, 'Denominaci' || char(243) || 'n de origen', 4, 'PCFM36', 2, 'CodDO', 0, 0),
  (2, 111, 'Edad', 5, '', 2, 'Edad', 3, 0);

-- Riesgos of the condicionado: TIPO_RIESGO ('L' riesgo de plantacion) and order of presentation.
CREATE TABLE RIESGOS_HC (PLAN INTEGER NOT NULL DEFAULT 9999, LINEA INTEGER NOT NULL DEFAULT 999, MODULO TEXT NOT NULL DEFAULT '99999',
  CODIGO_RIESGO TEXT NOT NULL, DESCRIPTIVO_RIESGO TEXT, TIPO_RIESGO TEXT, ORDEN INTEGER);
INSERT INTO RIESGOS_HC (CODIGO_RIESGO, DESCRIPTIVO_RIESGO, ORDEN) VALUES ('1', 'PEDRISCO', 1), ('2', 'HELADA', 2), ('3', 'INCENDIO', 3),
  ('17', 'FAUNA SILVESTRE', 4), ('80', 'RESTO DE ADVERSIDADES CLIM' || char(193) || 'TICAS', 5);

-- Penalizaciones of the condicionado by riesgo (9 extension de garantias, 8 recoleccion) and their coefficients.
CREATE TABLE PENALIZACIONES_HC (PLAN INTEGER NOT NULL DEFAULT 9999, LINEA INTEGER NOT NULL DEFAULT 999,
  MODULO TEXT NOT NULL DEFAULT '99999', RIESGO TEXT NOT NULL, PENALIZACION INTEGER NOT NULL, VALOR REAL);

-- Maximum lengths of the tasacion fields (condicionado file HTFM080, condicionado.sql) for a fresh install.
INSERT INTO HTFM080 VALUES ('numeroVisita', '2', 2), ('fechaTasacion', '10', 0), ('nombreAsegurado', '100', 0), ('nif', '9', 0),
  ('email', '50', 0), ('telefonoMovil', '9', 2), ('localidad', '50', 0);
