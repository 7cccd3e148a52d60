package com.tridium.slottool.generator;

import com.tridium.slottool.JavaFile;
import com.tridium.slottool.mode.SlotMode;
import com.tridium.slottool.model.BajaUnit;

import java.util.Date;

public class SlotGenerator
  extends CodeGenerator
{
  public SlotGenerator(BajaUnit unit, JavaFile jfile)
  {
    super(unit);
    this.jfile = jfile;
  }

  @Override
  public void generate()
  {
    // The mode is created first because every slotMode call below writes into this cb.
    initMode(unit, cb);
    cb.println("/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/");
    header(cb);
    cb.indent();
    slotMode.header();
    if (unit.isEnum()) {
      slotMode.enumBlock();
    } else {
      slotMode.propertyBlock();
      slotMode.actionBlock();
      slotMode.topicBlock();
      if (unit.isSingleton()) {
        slotMode.singleton();
      }
    }
    slotMode.typeDeclaration();
    slotMode.footer();
    cb.outdent();
    cb.println();
    // print rather than println leaves no line separator after the end marker.
    cb.print("/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/");
  }

  @Override
  public GeneratedCodeBlock getGeneratedBlock()
  {
    return cb;
  }

  private void header(GeneratedCodeBlock cb)
  {
    cb.println("/*@ $" + jfile.getPackageName() + "." + jfile.getName() +
      "(" + jfile.getBajaChecksum() + ")1.0$ @*/");
    cb.println("/* Generated " + new Date() + " by Slot-o-Matic (c) Tridium, Inc. 2012 */");
  }

  private void initMode(BajaUnit unit, GeneratedCodeBlock cb)
  {
    String clsName = unit.getMode();
    // Unqualified mode names refer to the built-in mode package
    if (!clsName.contains("."))
    {
      clsName = "com.tridium.slottool.mode." + clsName;
    }
    try
    {
      // The mode class must declare a constructor taking GeneratedCodeBlock and BajaUnit. Any
      // reflection failure, such as a missing class, is wrapped in a RuntimeException.
      slotMode = (SlotMode) Class.forName(clsName)
        .getDeclaredConstructor(GeneratedCodeBlock.class, BajaUnit.class)
        .newInstance(cb, unit);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private SlotMode slotMode;
  private final JavaFile jfile;
  private GeneratedCodeBlock cb = new GeneratedCodeBlock();
}
