package miteren;

class Helpers extends AsmUtil {}
