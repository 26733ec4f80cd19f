/*
 * A stateless shared instance that casts its argument to TypeNode and returns
 * DescriptorMapper.convertType of it.
 */
package app.binding;

import functions.Function1;

import types.TypeNode;

public class ForwardToM1E implements Function1 {
   public static final ForwardToM1E INSTANCE = new ForwardToM1E();

   @Override
   public Object invoke(Object item) {
      return DescriptorMapper.convertType((TypeNode)item);
   }
}
