/*
 * Panel that paints one image loaded from a file path at its top-left corner without scaling; when
 * ImageIO finds no reader for the file, image is null and nothing is painted.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
	private String path;
	private Image image;
	public ImagePanel(String path) throws IOException
	{
		this.path = path;
		image = ImageIO.read(new File(path));
	}
	
	@Override
	public void paint(Graphics g)
	{
		if(image != null)
		{
			g.drawImage(image, 0, 0, this);
		}
	}

	public void setImage(String path) throws IOException
	{
		this.path = path;
		image = ImageIO.read(new File(path));
	}
}
