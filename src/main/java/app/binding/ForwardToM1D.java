/*
 * A stateless shared instance that casts its argument to TypeNode and returns
 * DescriptorMapper.inspectType of it.
 */
package app.binding;

import functions.Function1;

import types.TypeNode;

public class ForwardToM1D implements Function1 {
   public static final ForwardToM1D INSTANCE = new ForwardToM1D();

   @Override
   public Object invoke(Object item) {
      return DescriptorMapper.inspectType((TypeNode)item);
   }
}
