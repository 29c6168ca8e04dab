package agro.tasclient.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Calculos{

	/*------------------------------------------------------------------------
	 * obtiene la media de los valores contenidos en el string tokenizer con el formato indicado
	 * @param StringTokenizer token
	 * @param int decimales
	 * ---------------------------------------------------------------------*/
	public static double media(StringTokenizer token, int decimales)
	{
	double total;
	double numeros;
	// Counted before the loop consumes the tokens. With no tokens the mean is 0, with no division.
	numeros = token.countTokens();
	if (numeros == 0)
		return 0;

	 total =0;
		 while (token.hasMoreTokens())
		total = total + Calculos.doble(token.nextToken());

	// calcular turns a negative or non-finite mean into 0 before rounding.
	return redondear((calcular(total/numeros)), decimales);
	}

	/*------------------------------------------------------------------------
	 * obtiene la media de los valores contenidos en el string tokenizer con el formato indicado
	 * @param StringTokenizer token
	 * @param int decimales
	 * ---------------------------------------------------------------------*/
	public static double mediaAltaPrecision(StringTokenizer token, int decimales)
	{
	double total;
	double numeros;
	numeros = token.countTokens();
	if (numeros == 0)
		return 0;

	 total =0;
		 while (token.hasMoreTokens())
		total = total + Calculos.doble(token.nextToken());

	// Same as media, but rounds the exact value through BigDecimal.
	return redondearAltaPrecision((calcular(total/numeros)), decimales);
	}
	

	/*------------------------------------------------------------------------
	 * obtiene la media de los valores ponderada por los pesos indicados con el formato indicado
	 * @param ArrayList valores
	 * @param ArrayList pesos
	 * @param int decimales
	 * ---------------------------------------------------------------------*/

	public static double mediaPonderada(ArrayList valores, ArrayList pesos, int decimales)
	{
	double total;
	double totalPesos;
	total=0;
	totalPesos=0;
	try
	{
		for(int i=0;i<valores.size();i++)
		{
		// pesos must have at least as many elements as valores, and both must hold Strings;
		// otherwise 0 is returned.
		total = total + (Calculos.doble((String)valores.get(i)) *  Calculos.doble((String)pesos.get(i)));
		totalPesos = totalPesos + Calculos.doble((String)pesos.get(i));
		}
	}
	catch(Exception error)
	{
	return 0;
	}
	// If the weights sum to 0 the division gives NaN or infinity, which calcular turns into 0.
	return redondear((calcular(total/totalPesos)), decimales);
	}


 /*------------------------------------------------------------------------
	 * obtiene la media de los valores contenidos en el string tokenizer con el formato por defecto
	 * @param StringTokenizer token
	 * ---------------------------------------------------------------------*/
	public static double media(StringTokenizer token)
	{
	// The default is two decimals.
	return media(token, 2);
	}

/*------------------------------------------------------------------------
	 * obtiene el sumatorio de los valores contenidos en el ArrayList con el formato indicado
	 * @param ArrayList valores
	 * @param int decimales
	 * ---------------------------------------------------------------------*/

	public static double sumatorio(ArrayList valores, int decimales)
	{
	double valor;
	 valor =0;
	try
	{
	 for(int i=0; i<valores.size(); i++)
		 valor = valor + Calculos.doble((String)valores.get(i));
	}
	catch (Exception error)
	{
	return 0;
	}

	// Negatives are set to 0 before rounding.
	return redondear(calcular(valor), decimales);
	}

/*------------------------------------------------------------------------
	 * obtiene el sumatorio de los valores contenidos en el ArrayList con el formato por defecto
	 * @param ArrayList valores
	 * ---------------------------------------------------------------------*/

	public static double sumatorio(ArrayList valores)
	{
	double valor;
	 valor =0;
	try
	{
	 for(int i=0; i<valores.size(); i++)
		 valor = valor + Calculos.doble((String)valores.get(i));
	}
	catch (Exception error)
	{
	return 0;
	}

	// Unlike the other overloads, the sum is neither rounded nor clamped, so negatives are kept.
	return valor;
	}

/*------------------------------------------------------------------------
	 * obtiene el sumatorio de los valores contenidos en el array de doubles con el formato indicado
	 * @param double[] valores
	 * @param int decimales
	 * ---------------------------------------------------------------------*/
	public static double sumatorio(double [] valores, int decimales)
	{
	double valor;
	 valor =0;
	try
	{
	 for(int i=0; i<valores.length; i++)
		 valor = valor + valores[i];
	}
	catch (Exception error)
	{
	return 0;
	}

	return redondear(calcular(valor), decimales);
	}

/*------------------------------------------------------------------------
	 * obtiene el sumatorio de los valores contenidos en el array de string con el formato indicado
	 * @param String[] valores
	 * @param int decimales
	 * ---------------------------------------------------------------------*/
	public static double sumatorio(String [] valores, int decimales)
	{
	double valor;
	 valor =0;
	try
	{
	for(int i=0; i<valores.length; i++)
		 valor = valor + Calculos.doble(valores[i]);
	}
	catch (Exception error)
	{
	return 0;
	}

	return redondear(calcular(valor), decimales);
	}
/*------------------------------------------------------------------------
	 * obtiene el sumatorio del string tokenizer con el formato por defecto
	 * @param StringTokenizer token
	 * ---------------------------------------------------------------------*/
	public static double sumatorio(StringTokenizer token)
	{
	double total;
	total =0;
		 while (token.hasMoreTokens())
		total = total + Calculos.doble(token.nextToken());

	// redondear still sets a negative or E-notation sum to 0.
	return redondear(total, 2);
	}




/*------------------------------------------------------------------------
	 * redondea el número introducido al formato de decimales indicado
	 *@param double numero, int decimales
	 * ---------------------------------------------------------------------*/
	 private static double redondearDouble(double numero, int decimales)
	{
	    // factor is 10^decimales: 3.14159 with 2 gives round(314.159) = 314, then 3.14.
	    long factor = (long) Math.pow(10, decimales);
	    return (double) (Math.round(numero * factor)) / factor;
	}
	 
	/*------------------------------------------------------------------------
	 * redondea el número introducido al formato de decimales indicado
	 *@param double numero, int decimales
	 * ---------------------------------------------------------------------*/
	 private static double redondearDoubleAltaPrecision(double numero, int decimales)
	 {
	     // new BigDecimal(double) keeps the exact binary value, so HALF_UP acts on it: 2.675 is
	     // stored just below 2.675 and gives 2.67.
	     return new java.math.BigDecimal(numero).setScale(decimales, BigDecimal.ROUND_HALF_UP).doubleValue();
	 }
	
	 /**
	  * Se usa BigDecimal para mantener la precisi&ocute;n de los decimales.
	  * @param numero
	  * @param decimales
	  * @return numero con el scale redondeado a los decimales indicados
	  */
	 public static BigDecimal redondearBigdecimal(java.math.BigDecimal numero, int decimales) {
		 // Rounds the exact BigDecimal half up: 2.345 with 2 gives 2.35.
		 return numero.setScale(decimales, RoundingMode.HALF_UP);
	 }
	 

/*------------------------------------------------------------------------
	 * obtiene el número redondeado al formato de decimales indicado
	 *@param double numero, int decimales
	 * ---------------------------------------------------------------------*/
     public static double redondear(double numero, int decimales){
     try
	 {
     numero = redondearDouble(numero, decimales);
     if ((new Double(numero)).isNaN())
		numero=0;
     if ((new Double(numero)).isInfinite())
		numero=0;
	 }
	 	catch (Exception error)
	 {
		numero=0;
	 }
      // String.valueOf uses E notation below 0.001 and from 10,000,000 up, so any such result,
      // like 0.0004 or 12345678.0, comes back as 0.
      if (String.valueOf(numero).indexOf("E")>0)
		numero=0;
	  // Negative results are never returned; every caller that rounds through here gets 0 instead.
	  if (numero<0)
		numero=0;
		return numero;
	}
     
     /*------------------------------------------------------------------------
 	 * obtiene el número redondeado al formato de decimales indicado
 	 *@param double numero, int decimales
 	 * ---------------------------------------------------------------------*/
     public static double redondearAltaPrecision(double numero, int decimales){
      try
 	 {
     	 numero = redondearDoubleAltaPrecision(numero, decimales);
          if ((new Double(numero)).isNaN())
 		numero=0;
          if ((new Double(numero)).isInfinite())
 		numero=0;
 	 }
 	 	catch (Exception error)
 	 {
 		numero=0;
 	 }
       // Same E-notation and negative rules as redondear, so 0.0004 and 12345678.0 both become 0.
       if (String.valueOf(numero).indexOf("E")>0)
 		numero=0;
 	  if (numero<0)
 		numero=0;
 		return numero;
 	}
     
/*------------------------------------------------------------------------
	 * obtiene el número redondeado al formato de decimales indicado
	 *@param double numero, int decimales
	 * ---------------------------------------------------------------------*/
	 public static double redondearIntermedio(double numero, int decimales)
	 {
	int precision = 1;
	int x =1;
      for(x=1;x<=decimales;x++)
 		precision = precision * 10;
	 try
	 {
	// precision is an int, so decimales of 10 or more overflows it.
	numero = (double) (Math.round(numero * precision)) / precision;
	if ((new Double(numero)).isNaN())
		numero=0;
     if ((new Double(numero)).isInfinite())
		numero=0;
	}
	catch (Exception error)
	{
		numero=0;
	}
	// This variant has no E-notation check, so tiny or huge values are kept.
	if (numero<0)
		numero=0;
	  return numero;
	 }
	 
	 /*------------------------------------------------------------------------ 
		 * obtiene el número redondeado hacia arriba a la decena, con un máximo de 100
		 *@param double numero, int decimales
		 * ---------------------------------------------------------------------*/
	 public static double redondearDecena(double numero, int decimales)
	 {
	int precision = 1;
	int x =1;
    for(x=1;x<=decimales;x++)
 		precision = precision * 10;
	try
	{
	   // Rounds up to the next ten: 43 gives ceil(4.3) = 5, so 50. calcular first turns a negative
	   // quotient into 0.
	   numero = (double) (Math.round(Math.ceil(calcular(numero/10)) * 10 * precision)) / precision;
	   // The cap is applied before the NaN and negative checks, so 100 is the highest value
	   // returned.
	   if (numero > 100) numero = 100;
		if ((new Double(numero)).isNaN())
			numero=0;
	     if ((new Double(numero)).isInfinite())
			numero=0;
	}
	catch (Exception error)
	{
		numero=0;
	}
	 if (String.valueOf(numero).indexOf("E")>0)
	   numero=0;

	if (numero<0)
		numero=0;
	  return numero;
	 }
/*------------------------------------------------------------------------
	 * obtiene el número redondeado al formato de decimales indicado, con un máximo de 100
	 *@param double numero, int decimales
	 * ---------------------------------------------------------------------*/
	 public static double redondearPorcentaje(double numero, int decimales)
	 {
	int precision = 1;
	int x =1;
      for(x=1;x<=decimales;x++)
 		precision = precision * 10;
	try
	{
	// Same rounding as redondear, but the result is then limited to the range 0 to 100.
	numero = (double) (Math.round(numero * precision)) / precision;
	if ((new Double(numero)).isNaN())
		numero=0;
     if ((new Double(numero)).isInfinite())
		numero=0;
	}
	catch (Exception error)
	{
		numero=0;
	}
	 if (String.valueOf(numero).indexOf("E")>0)
	   numero=0;

	if (numero<0)
		numero=0;
	 if (numero >100)
	   numero=100;
	  return numero;
	 }

/*------------------------------------------------------------------------
	 * devuelve el número introducido, o 0 si no es válido o es negativo
	 *@param double numero
	 * ---------------------------------------------------------------------*/
	 public static double calcular (double numero)
	 {
	 if ((new Double(numero)).isNaN())
		return 0;
	  if ((new Double(numero)).isInfinite())
			return 0;

 	try
	{
      if (String.valueOf(numero).indexOf("E")>0)
		  numero=0;

	if (numero<0)
		numero=0;
	}
	catch (Exception error)
	{
	numero=0;
	}
    return numero;
	 }
	 
	 // devuelve el valor absoluto del número, o 0 si no es válido
	 public static double calcularAbsoluto (double numero)
	 {
		 if ((new Double(numero)).isNaN())
			 return 0;
		 if ((new Double(numero)).isInfinite())
			 return 0;

		 try
		 {
			 if (String.valueOf(numero).indexOf("E")>0)
				 numero=0;

			 // Negatives are turned positive here, not set to 0.
			 if (numero<0)
				 numero = Math.abs(numero);
		 }
		 catch (Exception error)
		 {
			 numero=0;
		 }
		 return numero;
	 }

 	 // devuelve el número, o 0 si no es válido o supera 100
 	 public static double calcularPorcentaje (double numero)
	 {
	 if ((new Double(numero)).isNaN())
		return 0;
	  if ((new Double(numero)).isInfinite())
			return 0;

	try
	  {
      if (String.valueOf(numero).indexOf("E")>0)
		  numero=0;

	// Values above 100 become 0 rather than 100, and negatives pass through unchanged.
	if (numero >100)
	  numero=0;
     }
	catch (Exception error)
	{
	numero=0;
	}
     return numero;
	 }

/*------------------------------------------------------------------------
	 * devuelve el número introducido, o 0 si es negativo
	 *@param long numero
	 * ---------------------------------------------------------------------*/
  public static long calcular (long numero)
	 {
	 // A long widened to double is never NaN or infinite, and its string never holds "E", so only
	 // the negative check has an effect.
	 if ((new Double(numero)).isNaN())
		return 0;
     if ((new Double(numero)).isInfinite())
			return 0;
	 try
	  {
	  if (String.valueOf(numero).indexOf("E")>0)
		 numero=0;

	 if (numero<0)
		numero=0;
      }
	 catch (Exception error)
	 {
	numero=0;
	}
     return numero;
	 }

/*------------------------------------------------------------------------
	 * convierte el texto en número admitiendo coma decimal; 0 si no es válido
	 *@param String numero
	 * ---------------------------------------------------------------------*/
	 public static double doble(String numero)
	 {
     try
     {
		if (numero.equals("")) return 0;
     	try
		{
			// The first try reads a decimal comma: "3,5" gives 3.5, and "1.234" is read as 1.234.
			return new Double(Formatos.sustituir(numero,",",".")).doubleValue();
		}
		catch (Exception nfe)
		{}

     	try
		{
			// The second try drops dots as thousands separators, then reads the comma: "1.234,5"
			// gives 1234.5.
			return new Double(Formatos.sustituir(Formatos.sustituir(numero,".",""),",",".")).doubleValue();
		}
		catch (Exception nfe)
		{}

	 	//error: return cero
		return 0;
	}
	catch (Exception error)
	{
	// A null string fails on equals and lands here, giving 0.
	return 0;
	}
	 }

	public static long entero(String entero)
		{
		try
		{
		if (entero.equals("")) return 0;
		try
		{
		// Only whole numbers parse; "3.5" or null give 0.
		return new Long(entero).longValue();
		}
		catch (NumberFormatException nfe)
		{return new Long(0).longValue();}
		}
		catch (Exception error)
		{
		return new Long(0).longValue();
		}
		}

		public static String numeroAString(String entero)
		{
		return String.valueOf(entero(entero));
		}

		public static String enteroAString(double entero)
  {
	// Keeps the text before the dot, so it truncates: 12.7 gives "12", and 12345678.0, printed as
	// "1.2345678E7", gives "1".
	StringTokenizer st = new StringTokenizer(String.valueOf(entero),".");
  	return st.nextToken();
	}

  public static String dobleAString2(String valor)
  {
	return Formatos.sustituir(String.valueOf(doble(valor)),".",",");
	}

	public static String dobleAString(String valor)
  {
	return String.valueOf(doble(valor));
	}
		
	public static String dobleAString2(double valor)
	{
		return Formatos.sustituir(String.valueOf(valor),".",",");
	}

// --------------- Servicios Sobre Muestreo ------------------
/************************************************************
	 Descripcion: Edita el muestreo de acuerdo con los parametros
	 					de entrada
	 Entrada	: 1) String : Muestras
				  2) String : Campo
				  3) int    : Posicion
	 Salida		: 1) String : Devuelve el muestreo ya editado
 ***********************************************************/
public static String modificarMuestreo(String muestras, String campo, int posicion)
 {
 // StringTokenizer skips empty fields, so "1||2" has two positions, not three.
 StringTokenizer muestreo = new StringTokenizer(muestras, "|");
 String devolver = "";
 int x =1;
 	while(muestreo.hasMoreTokens())
 	{
 		// Positions count from 1. An out-of-range position rebuilds the string unchanged.
 		if (x == posicion)
			{
		// A blank field is stored as "0". Every field, including the first, is preceded by "|".
		devolver= devolver + "|" + (campo.trim().equals("")? "0" : campo.trim());
		muestreo.nextToken();
			}

		else
		{
  		devolver= devolver + "|" + muestreo.nextToken();
		}
		x++;
		}

   return devolver;
}

/************************************************************
	 Descripcion: Obtiene el muestreo a borrar de las muestras
	 Entrada	: 1) String : Muestras
				  2) int    : Posicion
	 Salida		: 1) String : Devuelve el muestreo ya editado
 ***********************************************************/
public static String borrarMuestreo(String muestras, int posicion)
 {
 StringTokenizer muestreo = new StringTokenizer(muestras, "|");
 String devolver = "";
 int x =1;
 	while(muestreo.hasMoreTokens())
 	{
 		// The token at the position is read and dropped so the other fields keep their order.
 		if (x == posicion)
		{
		muestreo.nextToken();
		}

		else
		{
  		devolver= devolver + "|" + muestreo.nextToken();
		}
		x++;
		}

   return devolver;
}
public static String obtenerMuestrasAEliminar(String muestras, int posicion)
 {
 StringTokenizer muestreo = new StringTokenizer(muestras, "|");
 // With no tokens the result is "0".
 String devolver = "0";
 
 int x =1;
 	while(muestreo.hasMoreTokens())
 	{
 		if (x == posicion)
		{
			devolver =muestreo.nextToken();
		}
		else
		{
			muestreo.nextToken();
		}
		x++;
	}
   return devolver;
}  
	 }
