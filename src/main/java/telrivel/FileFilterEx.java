package telrivel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in one of the given extensions.
 */
public class FileFilterEx extends FileFilter
{
  private String[] m_extensions;
  private String m_description;

  public FileFilterEx(String[] extensions, String description)
  {
    m_extensions = extensions;
    m_description = description;
  }

  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    String name = f.getName().toLowerCase();
    for (int i=0; i<m_extensions.length; i++)
    {
      if (name.endsWith("." + m_extensions[i].toLowerCase()))
      {
        return true;
      }
    }
    return false;
  }

  public String getDescription()
  {
    return m_description;
  }
}
