package com.serenegiant.usbcameratest.tools;

public final class ProcessingColor {

	public double A;
	public double H;
	public double L;
	public double S;
	public double V;
	public double I;
	public double C;
	public double M;
	public double Y;
	public double K;
	
	/**
	 * Reads the byte as unsigned (0-255), since Java bytes are signed.
	 */
	private static double ByteToPct( byte bytePct)
	{
		return (double)(bytePct & 0xFF) / 255;
	}
	
	private static byte PctToByte(double pct)
	{
		double val = (pct * 255) + .5;
		if (val > 255)
			val = 255;
		if (val < 0)
			val = 0;
		
		return (byte)val;
	}
	/**
	 * Creates a ProcessingColor from alpha, red, green and blue components.
	 * @param alpha Alpha component
	 * @param red Red component
	 * @param green Green component
	 * @param blue Blue component
	 */
	public static ProcessingColor FromArgb(byte alpha, byte red, byte green, byte blue)
	{
		// The bytes are read unsigned: alpha is scaled by ByteToPct, the colours by FromRgb.
		ProcessingColor color = FromRgb(red & 0xFF, green & 0xFF, blue & 0xFF);
		color.A = ByteToPct(alpha);
		return color;
	}
	
	/**
	 * Creates a ProcessingColor from red, green and blue components in the range 0-255.
	 * @param red Red component
	 * @param green Green component
	 * @param blue Blue component
	 */
	public static ProcessingColor FromRgb(double red, double green, double blue)
	{
		ProcessingColor color = new ProcessingColor();
		color.A = 1;
		red = red / 255.0;
		green = green / 255.0;
		blue = blue / 255.0;
		double Xmax = Math.max(blue, Math.max(red, green));
		double Xmin = Math.min(blue, Math.min(red, green));

		// Grey has no hue, and this check also avoids dividing by zero. Pure red (255,0,0) gives H
		// 0, S 1, V 1, L 0.5, K 0, C 0, M 1, Y 1.
		if (Xmax == Xmin)  color.H = 0.0;
		else if (Xmax == red && (green >= blue)) color.H = 60.0 * ((green - blue) / (Xmax - Xmin));
		else if (Xmax == red && (green < blue)) color.H = 60.0 * ((green - blue) / (Xmax - Xmin)) + 360.0;
		else if (Xmax == green)  color.H = 60.0 * ((blue - red) / (Xmax - Xmin)) + 120.0;
		else if (Xmax == blue)  color.H = 60.0 * ((red - green) / (Xmax - Xmin)) + 240.0;

		color.L = 0.5 * (Xmax + Xmin);

		// HSV saturation (range over max); the guard also covers black, where Xmax is 0.
		if (Xmax == Xmin)  color.S = 0.0;
		else color.S = (Xmax - Xmin) / (Xmax);

		color.V = Xmax;

		//Intensity
		color.I = (red + green + blue) / 3.0;
		//CMYK
		color.K = 1.0 - Xmax;
		// For pure black K is 1 and C, M and Y are 0 (the formulas would divide 0 by 0).
		if (color.K == 1.0)  color.C = color.M = color.Y = 0.0;
		else {
			color.C = (1.0 - red - color.K) / (1.0 - color.K);
			color.M = (1.0 - green - color.K) / (1.0 - color.K);
			color.Y = (1.0 - blue - color.K) / (1.0 - color.K);
		}
		return color;
	}

}
