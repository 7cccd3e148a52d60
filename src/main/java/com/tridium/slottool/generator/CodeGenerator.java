/*
 * Base for generators that turn a BajaUnit into a GeneratedCodeBlock, holding the unit for
 * subclasses and a shared logger. Subclasses implement generate and expose the block; imports
 * default to an empty set. Static helpers capitalise names and test facet keys, which are loaded
 * lazily from a properties file under the niagara_home environment directory and stored in their
 * flag-name form.
 */
package com.tridium.slottool.generator;

import com.tridium.slottool.Slotomatic;
import com.tridium.slottool.model.BajaUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class CodeGenerator
{
  protected CodeGenerator(BajaUnit unit)
  {
    this.unit = unit;
  }

  public abstract void generate();

  public abstract GeneratedCodeBlock getGeneratedBlock();

  public Set<String> getImports()
  {
    return Collections.emptySet();
  }

  /**
   * Upper-cases only the first character, so "value" becomes "Value". The name must be non-empty
   * or charAt throws.
   */
  public static String getMethodizedName(String name)
  {
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /**
   * Our knowledge of FacetKeys comes from the
   * niagara_home/defaults/workbench/facetKeys.properties file.
   *
   * @param str the facet key
   * @return true if the facet key is known
   */
  public static boolean isFacetKey(String str)
  {
    // Keys are loaded only while the set is empty. A missing niagara_home or an unreadable file
    // leaves it empty, so loading is attempted again on the next call.
    if (facetKeys.isEmpty())
    {
      String niagaraHome = System.getenv("niagara_home");
      if (niagaraHome == null)
      {
        log.warning("Missing system property \"niagara_home\"");
        return false;
      }
      final File niagaraHomeFile = new File(niagaraHome);
      Properties props = loadProperties(new File(niagaraHomeFile,
        "defaults" + File.separator + "workbench" + File.separator +
          "facetKeys.properties"));

      // Keys are stored after toFlagName, so callers must pass the flag-name form.
      facetKeys.addAll(props.keySet().stream().map(key -> toFlagName((String) key))
        .collect(Collectors.toList()));
    }
    return facetKeys.contains(str);
  }

  /**
   * Upper-cases letters and inserts '_' where a lowercase letter is followed by an uppercase
   * letter or a digit, keeping any prefix before the first dot unchanged. For example,
   * "fieldWidth" gives "FIELD_WIDTH", "baja.minValue" gives "baja.MIN_VALUE", and "max2" gives
   * "MAX_2".
   */
  public static String toFlagName(String fullName)
  {
    StringBuilder buf = new StringBuilder();

    int dotIndex = fullName.indexOf('.'); // '.' is only delimiter kept
    String name;
    if (dotIndex > -1)
    {
      buf.append(fullName.substring(0, dotIndex));
      name = fullName.substring(dotIndex);
    }
    else
    {
      name = fullName;
    }

    final int len = name.length();
    // 0xFFFF is not a lowercase letter, so no underscore can be inserted before the first
    // character.
    char ch, last = 0xFFFF;
    for (int i = 0; i < len; ++i)
    {
      ch = name.charAt(i);
      if (Character.isLetter(ch))
      {
        if (Character.isLowerCase(ch))
        {
          buf.append(Character.toUpperCase(ch));
        }
        else
        {
          if (last != '_' && Character.isLowerCase(last)) buf.append('_');
          buf.append(ch);
        }
      }
      else if (Character.isDigit(ch))
      {
        if (last != '_' && !Character.isDigit(last) && Character.isLowerCase(last)) buf.append('_');
        buf.append(ch);
      }
      else
      {
        buf.append(ch);
      }
      last = ch;
    }
    return buf.toString();
  }

  private static Properties loadProperties(File propsFile)
  {
    Properties props = new Properties();
    try (FileInputStream in = new FileInputStream(propsFile))
    {
      props.load(in);
    }
    catch (IOException e)
    {
      // A load failure is reported but not thrown, so an empty Properties is returned.
      System.out.println("Cannot load properties: " + propsFile);
    }
    return props;
  }

  private static final Set<String> facetKeys = new HashSet<>();
  protected final BajaUnit unit;

  protected static final Logger log = Slotomatic.getLogger();
}
