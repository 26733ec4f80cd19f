/*
 * A single shared descriptor object whose only job is to exist. Its argument, source and type
 * accessors throw. Its qualified name comes from the interface's Defaults helper, and its text
 * form is a fixed label.
 */
package app.binding;

import annotations.MoreShareAdapter;

import core.NothingValueException;

import descriptors.SourceElement;

import java.util.Map;

import names.QualifiedName;

import types.DescriptorType;

// Marker descriptor: only its presence matters, so every accessor fails.
public final class EnhancedTypeDescriptor implements MoreShareAdapter {
   public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();

   /**
    * This never returns: it always throws IllegalStateException, so its Void result is never
    * produced.
    */
   public final Void unsupported() {
      throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters");
   }

   @Override
   public Map getArguments() {
      // unsupported() throws first, so the NothingValueException below is never reached; it only
      // ends the method without a return value.
      this.unsupported();
      throw new NothingValueException();
   }

   @Override
   public QualifiedName getQualifiedName() {
      return MoreShareAdapter.Defaults.getQualifiedName(this);
   }

   @Override
   public SourceElement getSource() {
      this.unsupported();
      throw new NothingValueException();
   }

   @Override
   public DescriptorType getType() {
      this.unsupported();
      throw new NothingValueException();
   }

   @Override
   public String toString() {
      return "[EnhancedType]";
   }
}
